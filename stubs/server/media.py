"""
Small media files for the backend stand-in (stubs/server/server.py), made at start-up with the
Python standard library only: PNG pictures (ads, icons, avatars), a WAV tone (explanation audio),
an H.264 MP4 clip (course and explanation videos, played and downloaded by the bokecc stand-in),
and a zip file that stands in for an update package. None of them is a real product file.
"""
import io
import math
import struct
import wave
import zipfile
import zlib


# ---------------------------------------------------------------- PNG

def png(width, height, colours, stripes=8):
	"""An RGB PNG with vertical stripes cycling through the given (r, g, b) colours."""
	rows = bytearray()
	for y in range(height):
		rows.append(0)
		for x in range(width):
			r, g, b = colours[(x * stripes // width) % len(colours)]
			rows += bytes((r, g, b))

	def chunk(kind, data):
		body = kind + data
		return struct.pack('>I', len(data)) + body + struct.pack('>I', zlib.crc32(body) & 0xffffffff)

	return (b'\x89PNG\r\n\x1a\n'
			+ chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 2, 0, 0, 0))
			+ chunk(b'IDAT', zlib.compress(bytes(rows), 9))
			+ chunk(b'IEND', b''))


# ---------------------------------------------------------------- WAV

def wav(seconds=1.0, frequency=440, rate=8000):
	"""A mono 16-bit PCM tone that fades out."""
	out = io.BytesIO()
	with wave.open(out, 'wb') as w:
		w.setnchannels(1)
		w.setsampwidth(2)
		w.setframerate(rate)
		n = int(seconds * rate)
		frames = bytearray()
		for i in range(n):
			v = int(8000 * (1 - i / n) * math.sin(2 * math.pi * frequency * i / rate))
			frames += struct.pack('<h', v)
		w.writeframes(bytes(frames))
	return out.getvalue()


# ---------------------------------------------------------------- H.264 (baseline, I_PCM) in MP4

class _Bits:
	def __init__(self):
		self.bits = []

	def u(self, n, v):
		for i in range(n - 1, -1, -1):
			self.bits.append((v >> i) & 1)

	def ue(self, v):
		v += 1
		n = v.bit_length()
		self.u(n - 1, 0)
		self.u(n, v)

	def se(self, v):
		self.ue(2 * v - 1 if v > 0 else -2 * v)

	def align_zero(self):
		while len(self.bits) % 8:
			self.bits.append(0)

	def byte(self, v):
		self.u(8, v)

	def trailing(self):
		self.bits.append(1)
		self.align_zero()

	def data(self):
		out = bytearray()
		for i in range(0, len(self.bits), 8):
			b = 0
			for bit in self.bits[i:i + 8]:
				b = (b << 1) | bit
			out.append(b)
		return bytes(out)


def _nal(header, rbsp):
	"""NAL unit with emulation prevention bytes."""
	out = bytearray([header])
	zeros = 0
	for b in rbsp:
		if zeros >= 2 and b <= 3:
			out.append(3)
			zeros = 0
		out.append(b)
		zeros = zeros + 1 if b == 0 else 0
	return bytes(out)


def _sps(mbs_w, mbs_h):
	b = _Bits()
	b.u(8, 66)      # profile_idc: baseline
	b.u(8, 0xC0)    # constraint_set0/1
	b.u(8, 30)      # level_idc 3.0
	b.ue(0)         # seq_parameter_set_id
	b.ue(0)         # log2_max_frame_num_minus4
	b.ue(2)         # pic_order_cnt_type
	b.ue(1)         # max_num_ref_frames
	b.u(1, 0)       # gaps_in_frame_num_value_allowed_flag
	b.ue(mbs_w - 1)
	b.ue(mbs_h - 1)
	b.u(1, 1)       # frame_mbs_only_flag
	b.u(1, 1)       # direct_8x8_inference_flag
	b.u(1, 0)       # frame_cropping_flag
	b.u(1, 0)       # vui_parameters_present_flag
	b.trailing()
	return _nal(0x67, b.data())


def _pps():
	b = _Bits()
	b.ue(0)         # pic_parameter_set_id
	b.ue(0)         # seq_parameter_set_id
	b.u(1, 0)       # entropy_coding_mode_flag: CAVLC
	b.u(1, 0)       # bottom_field_pic_order_in_frame_present_flag
	b.ue(0)         # num_slice_groups_minus1
	b.ue(0)         # num_ref_idx_l0_default_active_minus1
	b.ue(0)         # num_ref_idx_l1_default_active_minus1
	b.u(1, 0)       # weighted_pred_flag
	b.u(2, 0)       # weighted_bipred_idc
	b.se(0)         # pic_init_qp_minus26
	b.se(0)         # pic_init_qs_minus26
	b.se(0)         # chroma_qp_index_offset
	b.u(1, 1)       # deblocking_filter_control_present_flag
	b.u(1, 0)       # constrained_intra_pred_flag
	b.u(1, 0)       # redundant_pic_cnt_present_flag
	b.trailing()
	return _nal(0x68, b.data())


def _idr(mbs_w, mbs_h, idr_id, colours):
	"""An IDR picture of I_PCM macroblocks: vertical stripes of (Y, Cb, Cr) colours."""
	b = _Bits()
	b.ue(0)         # first_mb_in_slice
	b.ue(7)         # slice_type: I
	b.ue(0)         # pic_parameter_set_id
	b.u(4, 0)       # frame_num
	b.ue(idr_id)    # idr_pic_id
	b.u(1, 0)       # no_output_of_prior_pics_flag
	b.u(1, 0)       # long_term_reference_flag
	b.se(0)         # slice_qp_delta
	b.ue(1)         # disable_deblocking_filter_idc
	for my in range(mbs_h):
		for mx in range(mbs_w):
			y, cb, cr = colours[(mx * len(colours)) // mbs_w]
			b.ue(25)    # mb_type I_PCM
			b.align_zero()
			for _ in range(256):
				b.byte(y)
			for _ in range(64):
				b.byte(cb)
			for _ in range(64):
				b.byte(cr)
	b.trailing()
	return _nal(0x65, b.data())


def _skipped_p(mbs, frame_num):
	b = _Bits()
	b.ue(0)         # first_mb_in_slice
	b.ue(5)         # slice_type: P
	b.ue(0)         # pic_parameter_set_id
	b.u(4, frame_num % 16)
	b.u(1, 0)       # num_ref_idx_active_override_flag
	b.u(1, 0)       # ref_pic_list_modification_flag_l0
	b.u(1, 0)       # adaptive_ref_pic_marking_mode_flag
	b.se(0)         # slice_qp_delta
	b.ue(1)         # disable_deblocking_filter_idc
	b.ue(mbs)       # mb_skip_run: every macroblock
	b.trailing()
	return _nal(0x41, b.data())


def _box(kind, *parts):
	body = b''.join(parts)
	return struct.pack('>I', 8 + len(body)) + kind + body


def _full(kind, version, flags, *parts):
	return _box(kind, struct.pack('>I', (version << 24) | flags), *parts)


_MATRIX = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)


def mp4(width=128, height=96, fps=10, seconds=3):
	"""A short silent H.264 baseline clip: one coloured picture per second, held still."""
	mbs_w, mbs_h = width // 16, height // 16
	palettes = [
		[(82, 90, 240), (145, 54, 34), (41, 240, 110)],     # red, green, blue stripes
		[(210, 16, 146), (170, 166, 16), (107, 202, 222)],  # yellow, cyan, magenta
		[(235, 128, 128), (128, 128, 128), (40, 128, 128)],  # white, grey, black
	]
	sps, pps = _sps(mbs_w, mbs_h), _pps()
	samples, sync = [], []
	for i in range(fps * seconds):
		if i % fps == 0:
			nal = _idr(mbs_w, mbs_h, i // fps, palettes[(i // fps) % len(palettes)])
			sync.append(i + 1)
			frame_num = 0
		else:
			frame_num += 1
			nal = _skipped_p(mbs_w * mbs_h, frame_num)
		samples.append(struct.pack('>I', len(nal)) + nal)
	count = len(samples)
	duration_ms = seconds * 1000

	def moov(chunk_offset):
		avcc = _box(b'avcC', bytes([1, 66, 0xC0, 30, 0xFF, 0xE1]), struct.pack('>H', len(sps)), sps,
					bytes([1]), struct.pack('>H', len(pps)), pps)
		avc1 = _box(b'avc1', bytes(6), struct.pack('>H', 1), bytes(16), struct.pack('>HH', width, height),
					struct.pack('>II', 0x480000, 0x480000), struct.pack('>I', 0), struct.pack('>H', 1),
					bytes(32), struct.pack('>Hh', 0x18, -1), avcc)
		stbl = _box(b'stbl',
					_full(b'stsd', 0, 0, struct.pack('>I', 1), avc1),
					_full(b'stts', 0, 0, struct.pack('>III', 1, count, 1)),
					_full(b'stss', 0, 0, struct.pack('>I', len(sync)), b''.join(struct.pack('>I', s) for s in sync)),
					_full(b'stsc', 0, 0, struct.pack('>IIII', 1, 1, count, 1)),
					_full(b'stsz', 0, 0, struct.pack('>II', 0, count), b''.join(struct.pack('>I', len(s)) for s in samples)),
					_full(b'stco', 0, 0, struct.pack('>II', 1, chunk_offset)))
		minf = _box(b'minf', _full(b'vmhd', 0, 1, bytes(8)),
					_box(b'dinf', _full(b'dref', 0, 0, struct.pack('>I', 1), _full(b'url ', 0, 1))), stbl)
		mdia = _box(b'mdia',
					_full(b'mdhd', 0, 0, struct.pack('>IIIIHH', 0, 0, fps, count, 0x55C4, 0)),
					_full(b'hdlr', 0, 0, struct.pack('>I', 0), b'vide', bytes(12), b'VideoHandler\x00'),
					minf)
		tkhd = _full(b'tkhd', 0, 3, struct.pack('>IIIII', 0, 0, 1, 0, duration_ms), bytes(8),
					struct.pack('>hhhH', 0, 0, 0, 0), _MATRIX, struct.pack('>II', width << 16, height << 16))
		mvhd = _full(b'mvhd', 0, 0, struct.pack('>IIII', 0, 0, 1000, duration_ms), struct.pack('>IH', 0x10000, 0x100),
					bytes(10), _MATRIX, bytes(24), struct.pack('>I', 2))
		return _box(b'moov', mvhd, _box(b'trak', tkhd, mdia))

	ftyp = _box(b'ftyp', b'isom', struct.pack('>I', 512), b'isomiso2avc1mp41')
	head = len(ftyp) + len(moov(0)) + 8
	data = b''.join(samples)
	return ftyp + moov(head) + struct.pack('>I', 8 + len(data)) + b'mdat' + data


# ---------------------------------------------------------------- update package

def update_package(version_code, version_name):
	"""A zip (named .apk by the server) that only says what it is: it cannot be installed."""
	out = io.BytesIO()
	with zipfile.ZipFile(out, 'w', zipfile.ZIP_DEFLATED) as z:
		z.writestr('README.txt', 'Stand-in update package served by stubs/server for version %s (%d).\n'
				'It is not an Android package and cannot be installed.\n' % (version_name, version_code))
	return out.getvalue()
