package com.solvito.tiku.socket;

import android.content.Context;
import android.util.Log;

import com.solvito.newer.tiku.ExamApplication;
import com.solvito.tiku.socketInfo.CommentType;
import com.solvito.tiku.socketListener.SocketListener;
import com.solvito.wantiku.R;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import org.json.JSONException;

/**
 * <h1>直播间聊天服务器的连接。</h1>
 * 地址为 R.string.socket_host / R.integer.socket_port。每帧（收发相同）：
 * [1 字节命令长度][4 字节 JSON 长度][4 字节消息长度][命令 UTF-8][JSON][消息]，整数高位在前（Utils.intToBytes）。
 * 发送的帧由 SocketDataManager 排队；命令为空的帧（closeScoket() 之后的 SendData(new CommentInfo())）不发出。
 */
public class SocketManager {
	private static final String TAG = "SocketManager";
	private static final int CONNECT_TIMEOUT = 10000;
	private static final long RECONNECT_DELAY = 5000;

	// 服务器发来的命令（小写）；giftBroadcast、focusTeacher、KickOutUser、KickOutLiveRoom、Gag 与 CommentType 同名
	private static final String TEACHER_GIFT = "teachergift";
	private static final String RESPONSE = "response";
	private static final String MANAGER = "manager";

	private static SocketManager mSocketManager = null;
	private SocketListener mSocketListener;
	private Connection mConnection;

	public static synchronized SocketManager getScoketMangerInstance() {
		if (mSocketManager == null) {
			mSocketManager = new SocketManager();
		}
		return mSocketManager;
	}

	public void regiestSocketListener(SocketListener socketListener) {
		mSocketListener = socketListener;
	}

	public synchronized void startSocket() {
		// 一次只有一个连接：旧连接的发送线程会抢走排队的帧
		closeScoket();
		mConnection = new Connection(mSocketListener);
		mConnection.start();
	}

	public synchronized void closeScoket() {
		if (mConnection != null) {
			mConnection.close();
			mConnection = null;
		}
	}

	/**
	 * 一次连接：本线程连接并读取，发送线程把排队的帧写出
	 */
	private static class Connection extends Thread {
		private final SocketListener mListener;
		private final Socket mSocket = new Socket();
		private volatile boolean mClosing = false;
		private Thread mWriter;

		Connection(SocketListener listener) {
			mListener = listener;
		}

		synchronized void close() {
			mClosing = true;
			if (mWriter != null) {
				// 发送线程写完手上的帧后关闭连接
				mWriter.interrupt();
			} else {
				closeSocket();
			}
		}

		private void closeSocket() {
			try {
				mSocket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void run() {
			Context context = ExamApplication.getInstance();
			try {
				mSocket.connect(new InetSocketAddress(context.getString(R.string.socket_host),
						context.getResources().getInteger(R.integer.socket_port)), CONNECT_TIMEOUT);
				synchronized (this) {
					if (mClosing) {
						closeSocket();
						return;
					}
					mWriter = new Thread(new Runnable() {
						@Override
						public void run() {
							write();
						}
					});
					mWriter.start();
				}
				mListener.soketCreatSuccessCallBack();
				DataInputStream in = new DataInputStream(new BufferedInputStream(mSocket.getInputStream()));
				while (!mClosing) {
					byte[] command = new byte[in.readUnsignedByte()];
					byte[] json = new byte[in.readInt()];
					byte[] msg = new byte[in.readInt()];
					in.readFully(command);
					in.readFully(json);
					in.readFully(msg);
					dispatch(new String(command, "UTF-8").toLowerCase(), new String(json, "UTF-8"));
				}
			} catch (IOException e) {
				if (!mClosing) {
					Log.v(TAG, "connection lost: " + e);
					try {
						Thread.sleep(RECONNECT_DELAY);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
					if (!mClosing) {
						mListener.sokcetReConnet();
					}
				}
			}
		}

		private void write() {
			SocketDataManager dataManager = SocketDataManager.getSocketDataInstance();
			try {
				OutputStream out = mSocket.getOutputStream();
				while (true) {
					byte[] data;
					try {
						data = dataManager.take();
					} catch (InterruptedException e) {
						// closeScoket()：已取出的帧（如 loginOut）写完后到此
						break;
					}
					// 命令为空的帧不发出
					if (data[0] != 0) {
						out.write(data);
						out.flush();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			closeSocket();
		}

		private void dispatch(String command, String json) {
			Log.v(TAG, command + " :: " + json);
			try {
				if (command.equals(CommentType.giftBroadcast)) {
					mListener.socketGitfCallback(SocketDataManager.ParseGift(json));
				} else if (command.equals(TEACHER_GIFT)) {
					mListener.socketTeacherGift(SocketDataManager.ParseTeacherGiftInfo(json));
				} else if (command.equals(CommentType.focusTeacher)) {
					mListener.socketFocusTeacher(SocketDataManager.ParseFocusTeacher(json));
				} else if (command.equals(RESPONSE)) {
					mListener.socketRespose(SocketDataManager.ParseResposeInfo(json));
				} else if (command.equals(MANAGER)) {
					mListener.socketIsManger(SocketDataManager.ParseUserManager(json));
				} else if (command.equals(CommentType.KickOutUser)) {
					mListener.socketKickOut();
				} else if (command.equals(CommentType.KickOutLiveRoom)) {
					mListener.socketKickOutLiveRoom();
				} else if (command.equals(CommentType.Gag)) {
					mListener.socketGag();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
