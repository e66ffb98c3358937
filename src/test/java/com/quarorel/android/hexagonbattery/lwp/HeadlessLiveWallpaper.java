package com.quarorel.android.hexagonbattery.lwp;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;

import java.nio.IntBuffer;

import org.mockito.stubbing.Answer;

/**
 * Stand-in for libGDX's Android renderer: Robolectric has no EGL or GLES, so AndroidLiveWallpaperService.initialize
 * fails here. The listener runs in libGDX's HeadlessApplication instead, drawing through a mocked GL20, with the
 * screen size that Android would give it. Everything else of LiveWallpaper runs as on Android.
 */
public class HeadlessLiveWallpaper extends LiveWallpaper {

	private Renderer renderer;

	@Override
	public void initialize(ApplicationListener listener) {
		GL20 gl = mock(GL20.class);
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		Answer<Void> success = call -> {
			call.getArgument(2, IntBuffer.class).put(0, 1);
			return null;
		};
		doAnswer(success).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(success).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = gl;
		Gdx.gl20 = gl;
		renderer = new Renderer(listener);
		renderer.postRunnable(() -> listener.resize(1080, 1920));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		renderer.exit();
		try {
			renderer.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static class Renderer extends HeadlessApplication {
		Renderer(ApplicationListener listener) {
			super(listener);
		}

		void join() throws InterruptedException {
			mainLoopThread.join();
		}
	}
}
