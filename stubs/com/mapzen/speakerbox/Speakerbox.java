package com.mapzen.speakerbox;

import android.app.Application;
import android.speech.tts.TextToSpeech;

/**
 * Small replacement for the Speakerbox library, which no registry here serves: it hands the text
 * on to android.speech.tts.TextToSpeech, and keeps what is played before the engine is ready
 * until it is.
 */
public class Speakerbox implements TextToSpeech.OnInitListener {
    private final TextToSpeech textToSpeech;
    private boolean ready;
    private CharSequence pending;

    public Speakerbox(Application application) {
        textToSpeech = new TextToSpeech(application, this);
    }

    @Override
    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
        if (ready && pending != null) {
            play(pending);
        }
    }

    /** Speaks the text, cutting off whatever was being spoken. */
    public void play(CharSequence text) {
        pending = text;
        if (ready) {
            pending = null;
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    public void stop() {
        pending = null;
        textToSpeech.stop();
    }
}
