/*
 * Stores each speech recognition part in the fragment. When the last part arrives, it joins them
 * all into voiceResult and queues delivery to the page.
 */
package com.evvirix.main;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;

class SpeechRecognizerListener implements RecognizerDialogListener {
    final MainContentFragment fragment;

    SpeechRecognizerListener(MainContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean b) {
        // 保存本次语音识别结果
        fragment.storeSpeechResult(recognizerResult);
        // b marks the final part; earlier parts are only stored.
        if (b) {
            // 最后一部分结果到达时，拼接所有已保存的识别结果并返回给Web页面
            StringBuffer resultBuffer = new StringBuffer();
            // Parts are appended in the map's key iteration order, so the joined text depends on
            // how speechResults orders its keys.
            for (String key : fragment.speechResults.keySet()) {
                resultBuffer.append(fragment.speechResults.get(key));
            }
            // voiceResult must be set before the runnable is queued, because message 3 reads it.
            fragment.voiceResult = resultBuffer.toString();
            BackgroundExecutor.execute(new SendVoiceResultRunnable(this));
        }
    }

    @Override
    public void onError(SpeechError speechError) {

    }
}
