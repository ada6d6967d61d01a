package com.solvito.tiku.live;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Another client of the chat stand-in (localhost:8100) in the same live room as the app: the class assistant (a
 * manager, phone 13900000001) or the same account on another device. It speaks the frames SocketManager speaks:
 * [1-byte command length][4-byte JSON length][4-byte message length][command][JSON][message], big-endian.
 */
final class ChatClient {
	static final String MANAGER = "13900000001";

	private final Socket socket = new Socket();
	private final DataInputStream in;
	private final DataOutputStream out;

	ChatClient() throws IOException {
		socket.connect(new InetSocketAddress("localhost", 8100), 5000);
		socket.setSoTimeout(10000);
		in = new DataInputStream(socket.getInputStream());
		out = new DataOutputStream(socket.getOutputStream());
	}

	/** Logs in to the room of the class on air (a replay-style live, CourseType 70, of teacher 401). */
	ChatClient login(int userId, String token, String mobile, String device) throws IOException, JSONException {
		send("login", new JSONObject().put("UserId", userId).put("Token", token).put("CourseType", 70)
				.put("CourseId", 0).put("TeacherId", LiveScreens.TEACHER_ID).put("UserMobile", mobile)
				.put("DeviceNumber", device).put("ClientType", 2));
		JSONObject response = next("response");
		if (response.optInt("StatusCode") != 202) {
			throw new AssertionError("not logged in: " + response);
		}
		return this;
	}

	void send(String command, JSONObject json) throws IOException {
		byte[] c = command.getBytes("UTF-8");
		byte[] j = json.toString().getBytes("UTF-8");
		out.writeByte(c.length);
		out.writeInt(j.length);
		out.writeInt(0);
		out.write(c);
		out.write(j);
		out.flush();
	}

	/** The next frame with this command (others are skipped), its JSON. */
	JSONObject next(String command) throws IOException, JSONException {
		while (true) {
			byte[] c = new byte[in.readUnsignedByte()];
			byte[] j = new byte[in.readInt()];
			byte[] m = new byte[in.readInt()];
			in.readFully(c);
			in.readFully(j);
			in.readFully(m);
			if (new String(c, "UTF-8").equalsIgnoreCase(command)) {
				return new JSONObject(new String(j, "UTF-8"));
			}
		}
	}

	/** The next frame with this command if one comes within millis, else null. */
	JSONObject poll(String command, int millis) throws IOException, JSONException {
		socket.setSoTimeout(millis);
		try {
			return next(command);
		} catch (SocketTimeoutException e) {
			return null;
		} finally {
			socket.setSoTimeout(10000);
		}
	}

	/** True when the server closed the connection (nothing more comes). */
	boolean closedByServer() throws IOException {
		try {
			while (true) {
				if (in.read() < 0) {
					return true;
				}
			}
		} catch (SocketTimeoutException e) {
			return false;
		}
	}

	void close() throws IOException {
		socket.close();
	}
}
