/*
 * Audio focus listener that ignores every focus change; INSTANCE is one shared instance, so
 * callers need not create their own.
 */
package app.audio.numbers;

import android.media.AudioManager;

public final class NoopAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

  public static final NoopAudioFocusListener INSTANCE = new NoopAudioFocusListener();

  @Override
  public final void onAudioFocusChange(int focusChange) {
  }

}
