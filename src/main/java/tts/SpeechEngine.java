package tts;

import android.app.Activity;
import android.speech.tts.TextToSpeech;

/**
 * Speaks words through Android's TextToSpeech; a new word interrupts the one being spoken.
 */
public class SpeechEngine {
    private final TextToSpeech textToSpeech;

    public SpeechEngine(Activity activity) {
        textToSpeech = new TextToSpeech(activity, status -> { });
    }

    public void speak(String text) {
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
    }

    public void setRate(float rate) {
        textToSpeech.setSpeechRate(rate);
    }
}
