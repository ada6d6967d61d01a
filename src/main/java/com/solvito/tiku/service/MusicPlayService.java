/*
 * Plays one audio source at a time in a background service that is driven entirely by broadcasts.
 * InnerReceiver turns the play, pause, stop, seek and stop-service actions into calls on a single
 * MediaPlayer. Paths containing "http:" are prepared asynchronously and also handed to
 * AudioDownloadService, while other paths are prepared and started at once. A worker thread
 * broadcasts the playback position each second while audio plays and otherwise waits on itself;
 * play, seekTo, onPrepared and onDestroy wake it with notify. Player callbacks broadcast the play
 * state, duration and buffering percent back to the UI.
 */
package com.solvito.tiku.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.solvito.tiku.http.AudioDownloadService;

import java.util.Collections;

public class MusicPlayService extends Service {

	private MediaPlayer player;
	/**
	 * While false, the worker thread sends no progress broadcasts.
	 */
	private boolean needUpdate;
	private InnerReceiver receiver;
	/**
	 * Set only after pause() has paused a playing player, so that play(false) and seekTo can
	 * resume instead of reloading.
	 */
	private boolean isPause;
	private Thread workThread;
	/**
	 * Keeps the worker thread's outer loop alive until onDestroy clears it.
	 */
	private boolean isLooper;
	/**
	 * Last buffering percent reported by the player, which seekTo uses to limit seeks on streamed
	 * audio.
	 */
	private int currentPrecent = 0;
	private String currentPath = "";

	private int totalDuration = 0;
	/**
	 * When true, playback starts at startMills and totalDuration comes from the intent instead of
	 * the player.
	 */
	private boolean isFromAnaly = false;
	private int startMills = 0;

	private class InnerReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.solvito.WNKshiyeDW.tiku.action.PLAY".equals(action)) {
				// Defaults to true, so a PLAY broadcast without this extra loads newmediapath as a
				// new source.
				boolean b = intent.getBooleanExtra("newmedia", true);
				if (b) {
					player.reset();
				}
				if (b) {
					currentPath = intent.getStringExtra("newmediapath");
					isFromAnaly = intent.getBooleanExtra("fromanaly", false);
					// Analysis mode also supplies the length and the start offset; in other modes
					// onPrepared fills in totalDuration.
					if (isFromAnaly) {
						currentPath = intent.getStringExtra("newmediapath");
						totalDuration = intent.getIntExtra("playduration", 0);
						startMills = intent.getIntExtra("playstartmills", 0);
					}
				}
				play(b);
			} else if ("com.solvito.WNKshiyeDW.tiku.action.PAUSE".equals(action)) {
				pause();
			} else if ("com.solvito.WNKshiyeDW.tiku.action.STOP".equals(action)) {
				stop();
			} else if ("com.solvito.WNKshiyeDW.tiku.action.SEEKTO".equals(action)) {
				int progress = intent.getIntExtra("currentProgress", 0);
				seekTo(progress);
			} else if ("com.solvito.WNKshiyeDW.tiku.action.PLAY_STOP_SERVICE".equals(action)) {
				// Clearing needUpdate stops progress broadcasts before stopSelf leads to
				// onDestroy.
				needUpdate = false;
				stopSelf();
			}
		}
	}

	public void play(boolean newMedia) {
		// Resumes in place only when paused with no new source requested; every other case reloads
		// currentPath from the start.
		if (isPause && !newMedia) {
			player.start();
		} else {
			try {
				player.reset();
				// An empty path returns from play at once, leaving isPause unchanged and the
				// worker thread not notified.
				if (currentPath.equals("")) {
					return;
				} else {
					currentPrecent = 0;
					player.setDataSource(currentPath);
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);

					// Streams are prepared asynchronously and started in onPrepared, and their URL
					// is also queued in AudioDownloadService with its pause flag cleared. Local
					// files are prepared and started here.
					if (currentPath.contains("http:")) {
						player.prepareAsync();
						// 网上的音频存到本地(AudioFileUtils 的目录)，下次播放本地文件
						AudioDownloadService.getInstances().setDownlaodURLList(Collections.singletonList(currentPath));
						AudioDownloadService.getInstances().setPause(false);
					} else {
						player.prepare();
						player.start();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		isPause = false;
		// notify needs the monitor of workThread, the same object the worker waits on.
		synchronized (workThread) {
			try {
				workThread.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void pause() {
		// Pausing a player that is not playing leaves isPause false, so a later play(false)
		// reloads the source.
		if (player.isPlaying()) {
			player.pause();
			isPause = true;
		}

	}

	public void stop() {
		// Clears isPause so the next play reloads rather than calling start on a stopped player.
		player.stop();
		isPause = false;
	}

	public void seekTo(int time) {
		
		// For streams the seek limit is the buffered share of the length. Example: totalDuration
		// 60000 with 50 percent buffered gives tt 30000 and tt1 60000, so a seek to 40000 is
		// ignored.
		int tt = totalDuration * currentPrecent / 100;
		int tt1 = totalDuration ;

		if (isFromAnaly) {
			// Analysis mode adds the start offset: totalDuration 60000, startMills 10000 and 50
			// percent give tt 35000 and tt1 70000.
			tt = (totalDuration + startMills) * currentPrecent / 100;
			tt1 = totalDuration + startMills;
		}
		
		// Paths without "http" are local, so the limit becomes the whole length, and the 40000
		// seek above then succeeds.
		if (!currentPath.contains("http")) {
			tt = tt1;
		}

		if (time >= 0 && time < tt1 && time < tt) {
			player.seekTo(time);
			// Seeking while paused also resumes playback and wakes the worker thread.
			if (isPause) {
				player.start();
				isPause = false;
				synchronized (workThread) {
					try {
						workThread.notify();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isPause = false;
		player = new MediaPlayer();
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				Intent broadcast = new Intent("com.solvito.WNKshiyeDW.tiku.action.PLAY_STATE");
				// State 4 tells listeners the audio played to the end.
				int state = 4;// 音频播放完毕
				broadcast.putExtra("playState", state);
				MusicPlayService.this.sendBroadcast(broadcast);
			}
		});
		player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				switch (what) {
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					break;
				}
				// Returning false makes MediaPlayer also call the completion listener, so
				// listeners get state 4 after an error as well.
				return false;
			}
		});
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Analysis mode jumps to its start offset and keeps the duration from the intent;
				// in other modes the player's real duration is read here.
				if (isFromAnaly) {
					player.seekTo(startMills);
				} else {
					totalDuration = player.getDuration();
				}
				player.start();
				synchronized (workThread) {
					try {
						workThread.notify();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Intent broadcast = new Intent("com.solvito.WNKshiyeDW.tiku.action.PLAY_STATE");
				int state = 1;
				broadcast.putExtra("playState", state);
				// The duration is broadcast only when it was read from the player.
				if (!isFromAnaly) {
					broadcast.putExtra("playduration", totalDuration);
				}
				MusicPlayService.this.sendBroadcast(broadcast);
			}
		});
		player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Kept for seekTo's limit on streamed audio.
				currentPrecent = percent;
				Intent intent = new Intent("com.solvito.WNKshiyeDW.tiku.action.CURRENT_MUSIC_CHANGED");
				intent.putExtra("secondaryProgress", percent);
				MusicPlayService.this.sendBroadcast(intent);
			}
		});
		needUpdate = true;
		isLooper = true;
		workThread = new Thread() {
			@Override
			public void run() {
				while (isLooper) {
					// Sends the position every 1000 ms while playing; once playback stops or
					// needUpdate is cleared, the thread waits until notified.
					while (needUpdate && player.isPlaying()) {
						Intent intent = new Intent("com.solvito.WNKshiyeDW.tiku.action.PLAY_UPDATE_PROGRESS");
						intent.putExtra("currentProgress", player.getCurrentPosition());
						MusicPlayService.this.sendBroadcast(intent);
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Inside this anonymous Thread subclass, this is workThread itself, so notify
					// on workThread wakes this wait.
					synchronized (this) {
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		workThread.start();
		receiver = new InnerReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.solvito.WNKshiyeDW.tiku.action.PAUSE");
		filter.addAction("com.solvito.WNKshiyeDW.tiku.action.STOP");
		filter.addAction("com.solvito.WNKshiyeDW.tiku.action.PLAY");
		filter.addAction("com.solvito.WNKshiyeDW.tiku.action.SEEKTO");
		filter.addAction("com.solvito.WNKshiyeDW.tiku.action.PLAY_STOP_SERVICE");
		filter.addAction("com.solvito.WNKshiyeDW.tiku.action.ACTIVITY_STARTED");
		filter.addAction("com.solvito.WNKshiyeDW.tiku.action.ACTIVITY_STOP");
		registerReceiver(receiver, filter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing isLooper and then notifying lets the worker leave its loop and end.
		isLooper = false;
		needUpdate = false;
		isPause = false;
		synchronized (workThread) {
			try {
				workThread.notify();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		player.release();
		unregisterReceiver(receiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
