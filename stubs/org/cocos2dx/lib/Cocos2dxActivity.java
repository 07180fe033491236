/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here: it only gives the game
 * activity its frame layout and the volume-change hook.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	protected FrameLayout m_frameLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_frameLayout = new FrameLayout(this);
		setContentView(m_frameLayout);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			onVolumeChanged(AudioManager.STREAM_MUSIC);
		}
		return handled;
	}

	public void onVolumeChanged(int mediaID) {
	}
}
