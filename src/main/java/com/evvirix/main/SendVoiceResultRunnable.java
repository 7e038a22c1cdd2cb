/*
 * Sends message 3; the handler then calls the page's callbackName function with
 * fragment.voiceResult, which SpeechRecognizerListener sets before it queues this runnable.
 */
package com.evvirix.main;

import android.os.Message;

class SendVoiceResultRunnable implements Runnable {
    final SpeechRecognizerListener listener;

    SendVoiceResultRunnable(SpeechRecognizerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 调用H5的回调函数，返回语音识别结果
        Message message = new Message();
        message.what = 3;
        listener.fragment.messageHandler.sendMessage(message);
    }
}
