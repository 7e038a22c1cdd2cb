/*
 * Collects speech recognition results from the recognizer dialog. Each partial result is stored on
 * the activity. When the final one arrives (flag true), all stored pieces are joined in the map's
 * key order into voiceResult and sent from a background thread via SendVoiceResultTask. Errors are
 * ignored.
 */
package com.evvirix.main;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

class SpeechDialogListener implements RecognizerDialogListener {

	final NewUrlActivity activity;

	SpeechDialogListener(NewUrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(SpeechError error) {
	}

	@Override
	public void onResult(RecognizerResult recognizerResult, boolean flag) {
		activity.saveRecognizedResult(recognizerResult);
		if (flag) {
			StringBuffer sb = new StringBuffer();
			for (String sn : activity.recognizedResults.keySet()) {
				sb.append(activity.recognizedResults.get(sn));
			}
			activity.voiceResult = sb.toString();
			BackgroundExecutor.execute(new SendVoiceResultTask(this));
		}
	}
}
