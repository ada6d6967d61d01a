#!/usr/bin/env python3
"""
Stand-in for the live room's chat server: the socket service that PlayerLiveActivity joins through
com.solvito.tiku.socket.SocketManager (frames built by SocketDataManager) next to the Gensee room. The real
server cannot be had; this one listens on this machine at the socket_host/socket_port setting of
src/main/res/values/live_values.xml (localhost:8100).

Start: python3 stubs/chatserver/chat_server.py        (Python 3 standard library only; Ctrl-C stops it)

A frame, both ways: [1-byte command length][4-byte JSON length][4-byte message length][command][JSON][message],
integers big-endian, text UTF-8. Commands are matched without case.

From a client:
  login            UserId, Token, CourseType, CourseId, TeacherId, UserMobile, DeviceNumber, ... : enters the room
                   of (CourseType, CourseId, TeacherId). Answered by response 202, manager {IsManager}, the
                   teacher's gift total (teachergift) when there is one, and gag when the user is muted in that
                   room. The same account logged in from another device is forced off
                   (kickoutuser to the older connection); a user a manager put out of the room gets
                   kickoutliveroom again and is not let in.
  loginout         leaves the room.
  giftbroadcast    a gift to the teacher: the backend stand-in (localhost:8099, chat_gift) charges the sender's
                   yuanbao and refuses when the balance is short (response 206). A paid gift goes to everyone in
                   the room with GiftNum = the sender's run of that gift (again within COMBO_SECONDS), then the
                   teacher's new total as teachergift {Label, Count}.
  focusteacher     TeacherId, Count: the teacher's follower count after a (un)follow, passed to the others in the room.
  kickoutuser      UserMobile (managers only): forces that account off (kickoutuser to it); response 203, or 204.
  kickoutliveroom  UserMobile, LiveId (managers only): puts that user out of this room; response 203, or 204.
  gag              UserMobile (managers only): mutes that user in this room (gag to it); response 202, or 205.
Managers are the phone numbers in MANAGERS (the class assistant's account) plus any given with --manager.
Everything is kept in memory only.
"""
import argparse
import json
import socket
import socketserver
import struct
import sys
import threading
import time
import urllib.parse
import urllib.request

PORT = 8100
HOSTS = ('127.0.0.1', '::1')
BACKEND = 'http://localhost:8099/'
MANAGERS = {'13900000001'}
COMBO_SECONDS = 5
GIFT_LABEL = '万票'

lock = threading.RLock()
clients = set()
rooms = {}            # room key -> set of clients
gift_totals = {}      # teacher id -> total gift price
combos = {}           # (room, user id, gift id) -> [run, time of the last]
gagged = set()        # (room, mobile)
put_out = set()       # (room, mobile)


def frame(command, fields=None, message=''):
	c = command.encode('utf-8')
	j = json.dumps(fields or {}, ensure_ascii=False).encode('utf-8')
	m = message.encode('utf-8')
	return struct.pack('>BII', len(c), len(j), len(m)) + c + j + m


def number(text):
	return ('%.2f' % text).rstrip('0').rstrip('.')


class Client(socketserver.BaseRequestHandler):
	def setup(self):
		self.send_lock = threading.Lock()
		self.user_id = 0
		self.mobile = ''
		self.device = ''
		self.token = ''
		self.room = None
		self.manager = False
		self.closed = False
		with lock:
			clients.add(self)

	def send(self, command, fields=None):
		try:
			with self.send_lock:
				self.request.sendall(frame(command, fields))
		except OSError:
			self.drop()

	def drop(self):
		with lock:
			self.leave()
			clients.discard(self)
			self.closed = True
		try:
			self.request.shutdown(socket.SHUT_RDWR)
		except OSError:
			pass

	def leave(self):
		with lock:
			if self.room is not None:
				rooms.get(self.room, set()).discard(self)
				self.room = None

	def read(self, n):
		data = b''
		while len(data) < n:
			chunk = self.request.recv(n - len(data))
			if not chunk:
				raise EOFError
			data += chunk
		return data

	def handle(self):
		try:
			while not self.closed:
				lengths = self.read(9)
				command_len, json_len, message_len = struct.unpack('>BII', lengths)
				command = self.read(command_len).decode('utf-8').lower()
				body = self.read(json_len).decode('utf-8')
				self.read(message_len)
				try:
					fields = json.loads(body) if body else {}
				except ValueError:
					fields = {}
				print('%s %s %s' % (self.mobile or self.client_address[0], command, body), flush=True)
				handler = getattr(self, 'on_' + command, None)
				if handler is not None:
					handler(fields)
		except (EOFError, OSError, struct.error, UnicodeDecodeError):
			pass
		finally:
			self.drop()

	def members(self, room):
		with lock:
			return list(rooms.get(room, ()))

	def others_with(self, **kw):
		with lock:
			return [c for c in clients if c is not self and all(getattr(c, k) == v for k, v in kw.items())]

	# ---- commands

	def on_login(self, f):
		user_id = int(f.get('UserId') or 0)
		token = str(f.get('Token') or '')
		if user_id <= 0 or not token:
			self.send('response', {'StatusCode': 201, 'Msg': '登录信息不全'})
			return
		room = (int(f.get('CourseType') or 0), int(f.get('CourseId') or 0), str(f.get('TeacherId') or ''))
		mobile = str(f.get('UserMobile') or '')
		device = str(f.get('DeviceNumber') or '')
		if (room, mobile) in put_out:
			self.send('kickoutliveroom', {'LiveId': room[1]})
			return
		for other in self.others_with(user_id=user_id):
			# the same account on another device is forced off; on this device it is an older connection
			if other.device != device:
				other.send('kickoutuser', {'UserMobile': other.mobile})
			other.drop()
		with lock:
			self.leave()
			self.user_id, self.mobile, self.device, self.token = user_id, mobile, device, token
			self.manager = mobile in MANAGERS
			self.room = room
			rooms.setdefault(room, set()).add(self)
			total = gift_totals.get(room[2])
		self.send('response', {'StatusCode': 202, 'Msg': '登录成功'})
		self.send('manager', {'IsManager': 1 if self.manager else 0})
		if total is not None:
			self.send('teachergift', {'Label': GIFT_LABEL, 'Count': number(total)})
		if (room, mobile) in gagged:
			self.send('gag', {'UserMobile': mobile})

	def on_loginout(self, f):
		self.leave()

	def on_giftbroadcast(self, f):
		room = self.room
		if room is None:
			return
		gift_id = int(f.get('GiftId') or 0)
		paid = charge(self.user_id, self.token, gift_id, room[2])
		if paid.get('S') != 1:
			self.send('response', {'StatusCode': 206, 'Msg': paid.get('Msg') or '送礼失败'})
			return
		now = time.time()
		with lock:
			run = combos.get((room, self.user_id, gift_id))
			if run is not None and now - run[1] <= COMBO_SECONDS:
				run[0] += 1
				run[1] = now
			else:
				run = combos[(room, self.user_id, gift_id)] = [1, now]
			gift_totals[room[2]] = gift_totals.get(room[2], 0) + float(f.get('GiftPrice') or 0)
			total = gift_totals[room[2]]
			gift = dict(f, UserId=self.user_id, GiftNum=run[0], TeacherId=room[2])
		for member in self.members(room):
			member.send('giftbroadcast', gift)
		for member in self.members(room):
			member.send('teachergift', {'Label': GIFT_LABEL, 'Count': number(total)})

	def on_focusteacher(self, f):
		room = self.room
		if room is None:
			return
		teacher = str(f.get('TeacherId') or room[2])
		count = int(f.get('Count') or 0)
		for member in self.members(room):
			if member is not self:
				member.send('focusteacher', {'TeacherId': teacher, 'Count': count})

	def targets(self, f, in_room):
		mobile = str(f.get('UserMobile') or '')
		if not self.manager or self.room is None or not mobile:
			return mobile, []
		found = self.others_with(mobile=mobile)
		if in_room:
			found = [c for c in found if c.room == self.room]
		return mobile, found

	def on_kickoutuser(self, f):
		mobile, found = self.targets(f, False)
		for target in found:
			target.send('kickoutuser', {'UserMobile': mobile})
			target.drop()
		self.send('response', {'StatusCode': 203 if found else 204, 'Msg': '踢出成功' if found else '踢出失败'})

	def on_kickoutliveroom(self, f):
		mobile, found = self.targets(f, True)
		if found:
			with lock:
				put_out.add((self.room, mobile))
		for target in found:
			target.send('kickoutliveroom', {'UserMobile': mobile, 'LiveId': f.get('LiveId', '')})
			target.leave()
		self.send('response', {'StatusCode': 203 if found else 204, 'Msg': '踢出成功' if found else '踢出失败'})

	def on_gag(self, f):
		mobile, found = self.targets(f, True)
		if found:
			with lock:
				gagged.add((self.room, mobile))
		for target in found:
			target.send('gag', {'UserMobile': mobile})
		self.send('response', {'StatusCode': 202 if found else 205, 'Msg': '已禁言' if found else '禁言失败'})


def charge(user_id, token, gift_id, teacher_id):
	"""The backend stand-in takes the gift's price from the sender's yuanbao balance."""
	form = urllib.parse.urlencode({'UserId': user_id, 'Token': token, 'LiveGiftId': gift_id,
			'TeacherId': teacher_id}).encode('utf-8')
	try:
		with urllib.request.urlopen(BACKEND + 'chat_gift', form, timeout=10) as reply:
			return json.loads(reply.read().decode('utf-8'))
	except (OSError, ValueError) as e:
		return {'S': 0, 'Msg': '送礼失败：%s' % e}


class Server(socketserver.ThreadingTCPServer):
	allow_reuse_address = True
	daemon_threads = True


class Server6(Server):
	address_family = socket.AF_INET6


def main():
	global BACKEND
	parser = argparse.ArgumentParser(description=__doc__.split('\n\n')[0])
	parser.add_argument('--port', type=int, default=PORT)
	parser.add_argument('--backend', default=BACKEND)
	parser.add_argument('--manager', action='append', default=[], help='a manager\'s phone number')
	args = parser.parse_args()
	BACKEND = args.backend
	MANAGERS.update(args.manager)
	servers = []
	for host in HOSTS:
		try:
			servers.append((Server6 if ':' in host else Server)((host, args.port), Client))
		except OSError as e:
			if host == HOSTS[0]:
				raise
			print('not listening on %s: %s' % (host, e), file=sys.stderr)
	for server in servers[1:]:
		threading.Thread(target=server.serve_forever, daemon=True).start()
	print('chat stand-in on localhost:%d' % args.port, flush=True)
	try:
		servers[0].serve_forever()
	except KeyboardInterrupt:
		pass


if __name__ == '__main__':
	main()
