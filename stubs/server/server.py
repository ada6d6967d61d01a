#!/usr/bin/env python3
"""
Stand-in for the app's HTTP backend (the exam-practice service behind every R.string.url_* address in
src/main/res/values/urls.xml). The real backend cannot be had; this small server answers each endpoint on
this machine, on loopback port PORT, in the shape the app's own parsing code reads, from the data files in
data/ beside it, and keeps in memory what the app sends and later reads back (accounts, area, exam date,
chosen subjects and years, collected questions, notes, handed-in papers and their reports, mock-exam
sign-ups, orders, read messages...). Nothing is kept on disk: a restart starts from the data files again.

Start: python3 stubs/server/server.py        (Python 3 standard library only; Ctrl-C stops it)

Seeded account: phone 13800000000, password 123456 (data/account.json). SMS codes are always 8888.
Every purchase answers "not bought": real prices, balance 0, no coupon, and orders that are never paid.
Media (videos, handouts, audio, pictures, the update package) are small files made for the purpose
(media.py); /video/<id> serves byte ranges for the CC player stand-in's resumed downloads.
"""
import copy
import hashlib
import http.server
import json
import os
import re
import socket
import sys
import threading
import time
import urllib.parse
from datetime import datetime, timedelta

sys.dont_write_bytecode = True     # leave no __pycache__ beside the stand-in
import media  # noqa: E402  (stubs/server/media.py)

PORT = 8099
HOSTS = ('127.0.0.1', '::1')
BASE = 'http://localhost:%d/' % PORT
HERE = os.path.dirname(os.path.abspath(__file__))


# ====================================================================== data files

def _fill(value):
	if isinstance(value, str):
		return value.replace('{base}', BASE)
	if isinstance(value, list):
		return [_fill(v) for v in value]
	if isinstance(value, dict):
		return {k: _fill(v) for k, v in value.items()}
	return value


def _load(name):
	with open(os.path.join(HERE, 'data', name + '.json'), encoding='utf-8') as f:
		return _fill(json.load(f))


ACCOUNT = _load('account')
HOME = _load('home')
BANK = _load('papers')
SHOP = _load('shop')
CHAPTERS = _load('chapters')
LIVE = _load('live')
COMMUNITY = _load('community')

# fixed replies: endpoint name -> JSON
REPLIES = {}
for _d in (HOME, SHOP, CHAPTERS, LIVE, COMMUNITY):
	REPLIES.update(_d.get('replies', {}))

QUESTIONS = {q['Id']: q for q in BANK['questions']}
CONTEXTS = {c['ContextId']: c for c in BANK['contexts']}
SUBJECT_NAMES = {s['SubjectId']: s['SubjectName'] for s in HOME['subjects']}
PARENT = ACCOUNT['subject_parent']


def md5(text):
	return hashlib.md5(text.encode('utf-8')).hexdigest()


def now_str(fmt='%Y-%m-%d %H:%M'):
	return datetime.now().strftime(fmt)


def to_int(value, default=0):
	try:
		return int(str(value).strip())
	except (TypeError, ValueError):
		try:
			return int(float(str(value).strip()))
		except (TypeError, ValueError):
			return default


def to_float(value, default=0.0):
	try:
		return float(str(value).strip())
	except (TypeError, ValueError):
		return default


# ====================================================================== exam sites

SITES = {}          # ExamSiteId -> {ExamSiteId, ExamSiteName, ExamFrequency, ExamParentId, SiteLevel, SubjectId, children}
SITE_TREES = {}     # SubjectId -> [top sites]


def _index_sites():
	for subject, tops in BANK['sites'].items():
		subject = int(subject)
		SITE_TREES[subject] = tops

		def walk(nodes, parent, level):
			for node in nodes:
				node['ExamParentId'] = parent
				node['SiteLevel'] = level
				node['SubjectId'] = subject
				node.setdefault('children', [])
				SITES[node['ExamSiteId']] = node
				walk(node['children'], node['ExamSiteId'], level + 1)

		walk(tops, 0, 1)


_index_sites()


def site_and_below(site_id):
	"""The ids of a site and all sites under it."""
	site = SITES.get(site_id)
	if site is None:
		return set()
	ids = {site_id}
	for child in site['children']:
		ids |= site_and_below(child['ExamSiteId'])
	return ids


def questions_of(subject, site_id=0):
	"""Bank questions of a subject (in bank order), under a site when one is given."""
	sites = site_and_below(site_id) if site_id > 0 else None
	return [q for q in BANK['questions']
			if q['SubjectId'] == subject and (sites is None or q['ExamSiteId'] in sites)]


# ====================================================================== state

class Store:
	"""Everything the app sends and later reads back, kept in memory."""

	def __init__(self):
		self.lock = threading.RLock()
		self.users = {}
		self.next_user = 20001
		self.contexts = {}          # MobileContext -> phone
		self.attempts = {}          # UserExamPaperId -> attempt
		self.next_attempt = 70001
		self.papers = {}            # PaperId -> paper definition (bank papers and generated practice sets)
		self.generated = {}         # (kind, subject, site) -> PaperId
		self.next_paper = 80001
		self.orders = []
		self.feedback = list(COMMUNITY.get('feedback', []))
		for paper in BANK['papers']:
			self.papers[paper['PaperId']] = paper
		for seed in ACCOUNT['users']:
			user = self.new_user(seed['UserID'])
			user.update({k: v for k, v in seed.items() if k != 'Password'})
			user['Password'] = md5(seed['Password'])
			user['Tourist'] = False

	def new_user(self, user_id=None):
		if user_id is None:
			user_id = self.next_user
			self.next_user += 1
		user = {
			'UserID': user_id, 'UserName': '', 'Phone': '', 'Password': '', 'NickName': '', 'Gender': 1,
			'Portrait': BASE + 'img/avatar.png', 'Tourist': True, 'Device': '',
			'Token': 'token-%d-%s' % (user_id, md5(str(time.time()) + str(user_id))[:12]),
			'SubjectParentId': PARENT['SubjectParentId'], 'SubjectLevel': PARENT['SubjectLevel'],
			'ExamSubjects': [], 'ProvinceID': 0, 'CityID': 0, 'GwyAreaId': 0, 'ExamDate': '', 'Years': [],
			'Favors': {}, 'Notes': {}, 'Wrong': {}, 'Done': {}, 'Progress': {},
			'DeletedAds': set(), 'Praised': 0, 'Fights': set(), 'MockResults': [],
			'ReadNotices': set(), 'DeletedNotices': set(), 'ReadMsgs': set(), 'DeletedMsgs': set(),
			'ReadLectures': set(), 'LearnSeconds': {}, 'Express': {}, 'Invoice': None, 'Alarm': None,
			'NoticedTeachers': set(), 'Reviews': [],
		}
		self.users[user_id] = user
		return user

	def find(self, **kw):
		for user in self.users.values():
			if all(user.get(k) == v for k, v in kw.items()):
				return user
		return None


STORE = Store()


# ====================================================================== requests

class Request:
	def __init__(self, name, method, query, form, body, headers):
		self.name = name
		self.method = method
		self.query = query
		self.form = form
		self.body = body
		self.headers = headers

	def arg(self, key, default=''):
		if key in self.query:
			return self.query[key]
		if key in self.form:
			return self.form[key]
		return default

	def int(self, key, default=0):
		return to_int(self.arg(key, default), default)

	@property
	def user(self):
		"""The caller: header UserId (sent by HttpDownload and HttpUtil), else the UserId argument."""
		for candidate in (self.headers.get('UserId'), self.arg('UserId'), self.arg('CurrentUserId')):
			user = STORE.users.get(to_int(candidate, -1))
			if user is not None:
				return user
		return GUEST

	@property
	def subject(self):
		return self.int('SubjectId') or to_int(self.headers.get('SubjectId')) or HOME['subjects'][0]['SubjectId']


GUEST = Store.new_user(STORE, 0)   # requests from nobody in particular (UserId 0) land here
GUEST['Tourist'] = True


class Raw:
	def __init__(self, body, content_type, status=200, headers=None):
		self.body = body
		self.content_type = content_type
		self.status = status
		self.headers = headers or {}


ROUTES = {}


def route(*names):
	def register(fn):
		for name in names:
			ROUTES[name] = fn
		return fn
	return register


def ok(**fields):
	reply = {'MsgCode': 1, 'Msg': ''}
	reply.update(fields)
	return reply


def fail(code, msg, **fields):
	reply = {'MsgCode': code, 'Msg': msg}
	reply.update(fields)
	return reply


def s_ok(**fields):
	reply = {'S': 1, 'Msg': ''}
	reply.update(fields)
	return reply


def html(title, body):
	page = ('<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">'
			'<title>%s</title></head><body><h3>%s</h3>%s</body></html>' % (title, title, body))
	return Raw(page.encode('utf-8'), 'text/html; charset=utf-8')


def pager(index, count, size=10, total=None):
	total = count if total is None else total
	pages = max(1, (total + size - 1) // size)
	return {'PageIndex': index, 'CurrentPageIndex': index, 'PageCount': pages, 'PageSize': size, 'TotalSum': total}


def page_of(items, index, size=10):
	index = max(1, index)
	return items[(index - 1) * size: index * size]


# ====================================================================== account, log-in, registration

def account_fields(user, msg=''):
	return ok(Msg=msg, UserID=user['UserID'], UserName=user['UserName'], Password=user['Password'],
			Token=user['Token'], MobileContext=user['Phone'], Portrait=user['Portrait'], RegMobile=user['Phone'],
			SubjectParentId=user['SubjectParentId'])


@route('login_phone')
def login_phone(req):
	name = req.arg('UserName').strip()
	user = STORE.find(Phone=name, Tourist=False) or STORE.find(UserName=name, Tourist=False)
	if user is None or not name or user['Password'] != req.arg('Password').strip().lower():
		# LoginPhoneActivity: LOGIN_FAILED (1092) shows R.string.login_failed
		return fail(1092, '登录失败，请检查账号和密码')
	return account_fields(user, '登录成功')


@route('phone_perfect')
def phone_perfect(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	status = []
	if not user['Phone']:
		status.append(-10001)
	if not user['ExamSubjects'] and not user.get('ExamChosen'):
		status.append(-10004)
	if not user['ProvinceID']:
		status.append(-10003)
	return ok(NickName=user['NickName'] or user['UserName'], StatusList=status)


@route('phone_vercode')
def phone_vercode(req):
	phone = req.arg('Mobile').strip()
	if STORE.find(Phone=phone, Tourist=False):
		return fail(-12001, '该手机号已注册')
	return ok(Msg='验证码已发送（测试环境验证码：%s）' % ACCOUNT['verification_code'])


@route('phone_forget_psw_vercode')
def phone_forget_psw_vercode(req):
	phone = req.arg('Mobile').strip()
	if not STORE.find(Phone=phone, Tourist=False):
		return fail(-12003, '该手机号尚未注册')
	return ok(Msg='验证码已发送（测试环境验证码：%s）' % ACCOUNT['verification_code'])


@route('vercode_check')
def vercode_check(req):
	phone = req.arg('Mobile').strip()
	if req.arg('VerCode').strip() != ACCOUNT['verification_code']:
		return fail(-11001, '验证码不正确')
	context = 'ctx-' + md5(phone + str(time.time()))[:16]
	STORE.contexts[context] = phone
	return ok(MobileContext=context, Mobile=phone)


@route('bindding_phone')
def bindding_phone(req):
	user = req.user
	phone = STORE.contexts.get(req.arg('MobileContext'), req.arg('Mobile')).strip()
	if not phone:
		return fail(-1, '手机号不能为空')
	owner = STORE.find(Phone=phone, Tourist=False)
	if owner is not None and owner is not user:
		return fail(-12002, '该手机号已绑定其他账号')
	user['Phone'] = phone
	if user['Tourist']:
		user['Tourist'] = False
		user['UserName'] = phone
	return ok(Msg='绑定成功')


@route('Login_RegV3')
def login_regv3(req):
	device = req.arg('DeviceNumber').strip()
	phone = req.arg('UserName').strip()
	tourist = STORE.find(Device=device, Tourist=True) if device else None
	if not phone:
		# a tourist: one account per device
		if tourist is None:
			tourist = STORE.new_user()
			tourist['Device'] = device
			tourist['UserName'] = '游客%d' % tourist['UserID']
		return account_fields(tourist, '游客注册成功')
	if req.arg('VerCode').strip() != ACCOUNT['verification_code']:
		return fail(-11001, '验证码不正确')
	owner = STORE.find(Phone=phone, Tourist=False)
	if owner is not None:
		# the SMS code proves the phone: the reply is the account it belongs to, which RegistPhoneExist shows
		# and logs in to (it binds the phone, which is already that account's, and sends the exam info)
		reply = account_fields(owner)
		reply.update(MsgCode=-12002, Msg='该手机号已注册')
		return reply
	password = req.arg('Password').strip()
	if not 6 <= len(password) <= 20:
		return fail(0, '密码必需由6-20位英文字母、数字或特殊符号组成')
	user = tourist or STORE.new_user()
	user.update(Phone=phone, UserName=phone, Password=md5(password), Tourist=False, Device='')
	return account_fields(user, '注册成功')


@route('user_msg_ok')
def user_msg_ok(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	user['ProvinceID'] = req.int('EnterAreaId')
	user['CityID'] = req.int('CityID')
	user['ExamSubjects'] = [to_int(s) for s in req.arg('ExamSubjects').split(',') if to_int(s) > 0]
	user['SubjectLevel'] = req.int('SubjectLevel')
	parent = to_int(req.headers.get('SubjectParentId'))
	if parent > 0:
		# the exam category the user picked (SelectAllSubjectTypeActivity) goes in the SubjectParentId header
		user['SubjectParentId'] = parent
	user['ExamChosen'] = parent > 0 or bool(user['ExamSubjects'])
	return ok(Msg='保存成功')


@route('phone_psw_reset')
def phone_psw_reset(req):
	"""PhonePswResetActivity: POST Mobile, MobileContext (from vercode_check) and the new Password."""
	phone = req.arg('Mobile').strip()
	if not phone or STORE.contexts.get(req.arg('MobileContext')) != phone:
		return fail(-11002, '验证已失效，请重新获取验证码')
	user = STORE.find(Phone=phone, Tourist=False)
	if user is None:
		return fail(-12003, '该手机号尚未注册')
	password = req.arg('Password').strip()
	if not 6 <= len(password) <= 20:
		return fail(0, '密码必需由6-20位英文字母、数字或特殊符号组成')
	user['Password'] = md5(password)
	return ok(Msg='密码已重置')


@route('subject_parent_list')
def subject_parent_list(req):
	return ok(SubjectParentList=ACCOUNT['subject_parents'])


@route('_test_account')
def test_account(req):
	"""Not called by the app. Tests make their own account here, as older app versions left some: one that logs in
	by name and has no phone (LoginPhoneActivity then asks to bind one), or one without an exam or an area. Args:
	UserName, Password, and optional Phone, ExamSubjects (comma-separated ids), ProvinceID, CityID."""
	name = req.arg('UserName').strip()
	phone = req.arg('Phone').strip()
	if not name or STORE.find(UserName=name) or phone and STORE.find(Phone=phone):
		return fail(-12002, 'account exists')
	user = STORE.new_user()
	user.update(UserName=name, Phone=phone, Password=md5(req.arg('Password').strip()), Tourist=False,
			ExamSubjects=[to_int(s) for s in req.arg('ExamSubjects').split(',') if to_int(s) > 0],
			ProvinceID=req.int('ProvinceID'), CityID=req.int('CityID'))
	return account_fields(user)


@route('_test_note')
def test_note(req):
	"""Not called by the app. A note with pictures, as the website keeps them (the app's note editor sends text only):
	the picture gallery shows them. Args: UserId, QuestionId, NoteContent, ImgPaths (comma-separated addresses)."""
	user = STORE.users.get(req.int('UserId'))
	qid = req.int('QuestionId')
	if user is None or qid not in QUESTIONS:
		return fail(0, 'no such user or question')
	user['Notes'][qid] = req.arg('NoteContent')
	user.setdefault('NoteImgs', {})[qid] = [p for p in req.arg('ImgPaths').split(',') if p]
	return ok()


@route('updata_area')
def updata_area(req):
	user = req.user
	user['ProvinceID'] = req.int('LocationId')
	user['CityID'] = req.int('CityID')
	return ok(Msg='保存成功')


@route('province_city_list')
def province_city_list(req):
	return ok(AreaModels=ACCOUNT['provinces'])


def province_city(user):
	for province in ACCOUNT['provinces']:
		if province['ProvinceID'] == user['ProvinceID']:
			for city in province['CityList']:
				if city['CityID'] == user['CityID']:
					return province['Province'], city['City']
			return province['Province'], ''
	return '', ''


@route('area_subject')
def area_subject(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	province, city = province_city(user)
	return ok(UserSubjectAndArea={'ExamLocationId': user['ProvinceID'], 'Province': province,
			'CityId': user['CityID'], 'City': city, 'SubjectName': PARENT['SubjectName']})


@route('all_exams')
def all_exams(req):
	return {'GetGwyUserAreaAllResult': {'S': '1', 'Msg': '', 'EntityList': ACCOUNT['gwy_areas']}}


@route('upload_exam')
def upload_exam(req):
	STORE.users.get(req.int('UserId'), req.user)['GwyAreaId'] = req.int('ProvinceId')
	return {'EditUserAreaResult': {'S': '1', 'Msg': ''}}


@route('user_enterArea')
def user_enter_area(req):
	return ok(AreaList=ACCOUNT['enter_areas'])


@route('chuti_year')
def chuti_year(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	return ok(MsgCode='1', YearList=[{'Year': y, 'IsSelect': 1 if y in user['Years'] else 0} for y in ACCOUNT['years']])


@route('upload_examrange')
def upload_examrange(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	user['Years'] = [to_int(y) for y in req.arg('UserSelectYear').split(',') if to_int(y) > 0]
	return ok(MsgCode='1', Msg='保存成功')


@route('getParentId')
def get_parent_id(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	parent = next((p for p in ACCOUNT['subject_parents'] if p['SubjectParentId'] == user['SubjectParentId']),
			ACCOUNT['subject_parents'][0])
	return s_ok(SubjectParentId=user['SubjectParentId'], SubjectLevel=user['SubjectLevel'],
			SubjectName=parent['SubjectParentName'], IsNeed=parent['IsNeed'])


@route('user_praise')
def user_praise(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	return s_ok(IsPraise=user['Praised'], Interval=10)


@route('praised_over')
def praised_over(req):
	STORE.users.get(req.int('UserId'), req.user)['Praised'] = 1
	return ok()


# ====================================================================== home

@route('slidingmenu_subject')
def slidingmenu_subject(req):
	# the subjects of the caller's exam category (header SubjectParentId, else the one they last chose)
	parent = to_int(req.headers.get('SubjectParentId')) or req.user['SubjectParentId']
	subjects = [s for s in HOME['subjects'] if s['SubjectParentId'] == parent]
	chosen = [s['SubjectId'] for s in subjects if s['SubjectId'] in req.user['ExamSubjects']]
	entities = [dict(s, IsSelect=1 if not chosen or s['SubjectId'] in chosen else 0) for s in subjects]
	return ok(MsgCode='1', SubjectEntities=entities)


def mock_exam_info(user):
	fight = BANK['mock_exam']
	begin = datetime.now().replace(hour=fight['StartHour'], minute=0, second=0, microsecond=0)
	if begin + timedelta(minutes=fight['Minutes']) < datetime.now():
		begin += timedelta(days=1)
	if 'MockBegin' in user:     # set by _test_mock_exam
		begin = user['MockBegin']
	begin_s = int(begin.timestamp())
	return {'BeginDate': begin_s, 'EndDate': begin_s + fight['Minutes'] * 60, 'ExamName': fight['ExamName'],
			'ExamFightID': fight['ExamFightID'], 'SubjectId': fight['SubjectId'],
			'HadEntry': fight['ExamFightID'] in user['Fights'],
			'HadSubmitPager': any(r['ExamFightId'] == fight['ExamFightID'] for r in user['MockResults']),
			'IsIndexTip': False, 'PaperId': fight['PaperId'],
			'ExamTimeTip': begin.strftime('%m月%d日 %H:%M') + ' 开考', 'PaperUpdateDate': 1}


@route('slidingmenu_content')
def slidingmenu_content(req):
	funcs = []
	subject = req.int('SubjectId')
	for func in HOME['funcs']:
		func = dict(func)
		if 'ExtParam' in func:
			info = mock_exam_info(req.user)
			func['ExtParam'] = info if info['SubjectId'] == subject else None
		funcs.append(func)
	return ok(Funcs=funcs)


@route('MKExamFight_GetExamFightBySubjec')
def exam_fight_by_subject(req):
	info = mock_exam_info(req.user)
	if info['SubjectId'] != req.subject:     # the caller's subject (header SubjectId) has no mock exam
		info = {'ExamFightID': 0, 'SubjectId': req.subject, 'PaperId': 0, 'HadEntry': False, 'HadSubmitPager': False}
	return ok(MoKaoInfo=info)


@route('ad_list')
def ad_list(req):
	deleted = req.user['DeletedAds']
	return ok(AdList=[ad for ad in HOME['ads'] if ad['ADId'] not in deleted])


@route('ad_del')
def ad_del(req):
	STORE.users.get(req.int('UserId'), req.user)['DeletedAds'].add(req.int('ADId'))
	return ok()


@route('ad')
def ad(req):
	deleted = req.user['DeletedAds']
	ads = [a for a in HOME['ads'] if a['ADId'] not in deleted]
	return ok(**ads[0]) if ads else fail(0, '没有广告')


@route('start_page_ad')
def start_page_ad(req):
	"""The ad of the start page (SplashActivity keeps it for the next start): the one set for the caller, if any."""
	ad = next((a for a in HOME['ads'] if a['ADId'] == req.user.get('StartAdId')), None)
	return s_ok(Ad=ad) if ad else {'S': 0, 'Msg': '没有广告'}


@route('_test_start_ad')
def test_start_ad(req):
	"""Not called by the app. The start-page ad url_start_page_ad gives this user (UserId): ADId, one of the home ads
	(0 none)."""
	user = STORE.users.get(req.int('UserId'))
	if user is None:
		return fail(0, 'no such user')
	user['StartAdId'] = req.int('ADId')
	return ok()


@route('getExamTime')
def get_exam_time(req):
	return ok(ExamDate=req.user['ExamDate'])


@route('SaveExamTime')
def save_exam_time(req):
	date = req.arg('ExamDate').strip()
	if date and not re.match(r'^\d{4}-\d{2}-\d{2}$', date):
		return fail(0, '日期格式应为 yyyy-MM-dd')
	req.user['ExamDate'] = date
	return ok(Msg='提交成功')


@route('data_PredictScore')
def predict_score(req):
	user = req.user
	done = [v for v in user['Done'].values() if v.get('Subject') == req.subject]
	right = sum(1 for v in done if v['IsState'] == 1)
	score = int(round(100.0 * right / len(done))) if done else 0
	return ok(MyPredictScore=score, SubjectScore=100)


@route('noticeaccount_download')
def notice_account(req):
	user = req.user
	notices = [n for n in COMMUNITY['notices'] if n['ID'] not in user['ReadNotices'] | user['DeletedNotices']]
	messages = [m for m in COMMUNITY['system_messages'] if m['SysMsgId'] not in user['ReadMsgs'] | user['DeletedMsgs']]
	return ok(NoticeNum=len(notices), SysMesNum=len(messages))


def user_info_reply(user):
	express = user['Express']
	province, city = '', ''
	for p in ACCOUNT['provinces']:
		if p['ProvinceID'] == to_int(express.get('ProviceId')):
			province = p['Province']
			city = next((c['City'] for c in p['CityList'] if c['CityID'] == to_int(express.get('CityId'))), '')
	done = len(user['Done'])
	level = 1 + done // 20
	# no CouponInfo: the user has no coupon; UserMoney 0: no balance to deduct from a price
	return ok(
		UserInfo={'UserId': user['UserID'], 'PicUrl': user['Portrait'], 'NickName': user['NickName'] or user['UserName'],
				'UserExpValue': done * 5, 'UserScore': done, 'UserGender': user['Gender'], 'UserMoney': 0,
				'UserName': user['UserName'], 'RegMobile': user['Phone']},
		UserLevel={'ExpCaps': level * 100, 'ExpLimit': (level - 1) * 100, 'Level': level, 'GroupName': '学员',
				'Name': 'LV%d' % level, 'VipLevel': 0},
		ExpressInfo={'ReceiveUserTel': express.get('ReceiveUserTel', ''), 'ReceiveUserName': express.get('ReceiveUserName', ''),
				'AddressDetail': express.get('AddressDetail', ''), 'CityName': city, 'ProviceName': province,
				'ProviceId': to_int(express.get('ProviceId')), 'CityId': to_int(express.get('CityId'))})


@route('getuserinfo')
def get_user_info(req):
	return user_info_reply(STORE.users.get(req.int('UserId'), req.user))


@route('SearchChapterVedio')
def search_chapter_video(req):
	word = req.arg('KeyWord').strip()
	index = max(1, req.int('PageIndex', 1))
	# the search page's "全部" sends the exam category's id: every subject's chapters
	subjects = [req.subject] if req.subject in SUBJECT_NAMES else list(SUBJECT_NAMES)
	found = [node for subject in subjects for node in chapter_nodes(subject) if word and word in node['CourseSiteName']]
	page = page_of(found, index)
	return s_ok(MsgCode=1, CourseSiteList=[chapter_json(n, req.user, children=False) for n in page],
			IsLastPage=1 if index * 10 >= len(found) else 0, PageIndex=index)


# ====================================================================== papers: questions and paper JSON

def user_answer_entity(user, qid):
	done = user['Done'].get(qid)
	if done is None:
		return None
	return {'UserAnswer': done['UserAnswer'], 'IsState': done['IsState'], 'AnswerDuration': done['AnswerDuration'],
			'QuestionScore': QUESTIONS[qid]['Score'] if done['IsState'] == 1 else 0,
			'QuestionId': str(qid), 'RealQuestionId': str(qid)}


def answer_counts(user, qid):
	"""How often the user answered the question in the papers handed in, and how often wrong (本题你作答N次，答错M次)."""
	answers = [a['Answers'][qid] for a in STORE.attempts.values() if a['UserId'] == user['UserID'] and a['Final']
			and a['Answers'].get(qid, {}).get('UserAnswer')]
	return {'AnswerCount': len(answers), 'AnswerErrorCount': sum(1 for a in answers if a['IsState'] != 1)}


def remark_entity(user, qid):
	note = user['Notes'].get(qid)
	if note is None:
		return None
	images = user.get('NoteImgs', {}).get(qid, [])
	return {'Remark': note, 'UserQuestionNoteImgEntities': [{'RemarkId': qid, 'ImgId': n, 'ImgPath': path}
			for n, path in enumerate(images, 1)]}


def statistics(q):
	total = 100 + q['Id'] % 37
	right = int(total * (1 - to_float(q.get('Difficulty'), 0.5)))
	wrong_keys = [k for k, _ in q['Options'] if k not in q['Answer']]
	return {'QuestionStatisticId': q['Id'], 'QuestionId': str(q['Id']), 'RightCount': right, 'WrongCount': total - right,
			'TotalCount': total, 'ErrorItem': wrong_keys[0] if wrong_keys else '', 'AskCount': ask_count(q['Id'])}


def question_json(q, user, paper_id=0, order=0, with_user_answer=False, paper_name=''):
	"""One question in the shape PaperSiteInfoParser.setXiaoTiList reads (PaperInfoParser shares it)."""
	qid = q['Id']
	site = SITES.get(q['ExamSiteId'], {})
	stat = statistics(q)
	return {
		'QuestionId': str(qid), 'RealQuestionId': str(qid), 'QuestionTypeId': q['Type'],
		'ContextQuestionId': q.get('ContextId', 0), 'PaperId': paper_id, 'RealPaperId': paper_id,
		'RealPaperName': paper_name, 'RealOrderNumber': order,
		'FormatContent': q['Content'], 'FormatImages': q.get('Images', []),
		'QuestionContentKeyValue': [{'Key': k, 'Value': v} for k, v in q['Options']],
		'QuestionsAnswerEntity': {'FormatContent': q['Explain'], 'AnswerArray': q['Answer'], 'FormatImages': [],
				'VideoSrc': '', 'VId': q.get('VId', '')},
		'ExamSitesEntityList': [{'ExamSiteId': site.get('ExamSiteId', 0), 'ExamParentId': site.get('ExamParentId', 0),
				'ExamFrequency': site.get('ExamFrequency', 0), 'ExamSiteName': site.get('ExamSiteName', '')}],
		'ExamSiteName': site.get('ExamSiteName', ''),
		'QuestionStatisticsEntity': stat,
		'UserAnswerEntity': user_answer_entity(user, qid) if with_user_answer else None,
		'UserQuestionReMarkEntity': remark_entity(user, qid),
		'IsFavor': 1 if qid in user['Favors'] else 0, 'IsRemark': 1 if qid in user['Notes'] else 0,
		**answer_counts(user, qid),
		'DifficultyFactor': q.get('Difficulty', '0.5'), 'QuestionScore': str(q['Score']), 'ErrorScore': '0',
		'IsRandom': 0, 'IsToll': 0, 'Vid': q.get('VId', ''), 'ExamPaperType': 0,
		'IsAudio': 1 if q.get('Audio') else 0, 'AudioUrl': q.get('Audio', ''),
		'AudioStart': '00:00' if q.get('Audio') else '', 'AudioEnd': '00:01' if q.get('Audio') else '',
	}


def paper_question_ids(paper):
	ids = []
	for section in paper['Sections']:
		ids += section.get('Questions', [])
		for context_id in section.get('Contexts', []):
			ids += [q['Id'] for q in BANK['questions'] if q.get('ContextId') == context_id]
	return ids


def paper_place(qid, paper=None):
	"""The paper a question is in (this one, else the first bank paper holding it) and its number there."""
	if paper is None or qid not in paper_question_ids(paper):
		paper = next((p for p in BANK['papers'] if qid in paper_question_ids(p)), None)
	return (paper, paper_question_ids(paper).index(qid) + 1) if paper else (None, 0)


def paper_score(paper):
	return sum(QUESTIONS[i]['Score'] for i in paper_question_ids(paper))


def progress_entity(user, paper_id):
	attempt = STORE.attempts.get(user['Progress'].get(paper_id))
	if attempt is None:
		return None
	answers = [{'QuestionId': str(qid), 'UserAnswer': a['UserAnswer']} for qid, a in attempt['Answers'].items()
			if a['UserAnswer']]
	return {'UserExamPaperId': attempt['Id'], 'LastQuestionNumber': len(answers), 'TkUserAnswerEntityList': answers}


def paper_json(paper, user, mark):
	"""A paper as PaperInfoParser reads it: {mark: {S, Msg, PaperEntity, QuestionBasicEntityList, UserExamPaperEntity}};
	with no mark (high-frequency sets) the same fields sit at the root beside MsgCode."""
	sections = []
	order = 0
	for section in paper['Sections']:
		plain = []
		for qid in section.get('Questions', []):
			order += 1
			plain.append(question_json(QUESTIONS[qid], user, paper['PaperId'], order, paper_name=paper['PaperName']))
		contexts = []
		for context_id in section.get('Contexts', []):
			context = CONTEXTS[context_id]
			inner = []
			for q in BANK['questions']:
				if q.get('ContextId') == context_id:
					order += 1
					inner.append(question_json(q, user, paper['PaperId'], order, paper_name=paper['PaperName']))
			contexts.append({'ContextId': context_id, 'ContextTitle': context['ContextTitle'],
					'FormatContent': context['FormatContent'], 'FormatImages': [], 'QuestionsEntityList': inner})
		sections.append({
			'QuestionBasicId': section.get('QuestionBasicId', len(sections) + 1),
			'QuestionTypeId': section.get('QuestionTypeId', 10), 'QuestionTitle': section['QuestionTitle'],
			'QuestionDescription': section.get('QuestionDescription', ''), 'ShortTitle': section['ShortTitle'],
			'Quantity': len(plain) + sum(len(c['QuestionsEntityList']) for c in contexts),
			'IsGenerate': 1 if paper.get('Generated') else 0, 'IsRandom': 0,
			'SubjectId': paper['SubjectId'], 'SubjectName': SUBJECT_NAMES.get(paper['SubjectId'], ''),
			'QuestionsEntityList': plain if plain else None,
			'ContextQuestionsEntityList': contexts if contexts else None,
		})
	entity = paper_entity(paper)
	body = {'S': '1', 'Msg': '', 'PaperEntity': entity, 'QuestionBasicEntityList': sections,
			'UserExamPaperEntity': progress_entity(user, paper['PaperId'])}
	if mark:
		return {mark: body}
	body['MsgCode'] = 1
	return body


def paper_entity(paper):
	return {'PaperId': paper['PaperId'], 'PaperName': paper['PaperName'], 'Score': paper_score(paper),
			'ExamDuration': paper.get('ExamDuration', 30), 'AreaId': paper.get('AreaId', 0), 'IsRecommend': 0,
			'DifficultyFactor': paper.get('DifficultyFactor', '0.5'), 'ExamUserCount': paper.get('ExamUserCount', 0),
			'Average': paper.get('Average', 0), 'IsGenerate': 1 if paper.get('Generated') else 0,
			'QuestionsCount': len(paper_question_ids(paper)), 'FinishCount': 0, 'UnFinishCount': 0}


def paper_refused(mark, msg):
	body = {'S': '0', 'Msg': msg}
	if mark:
		return {mark: body}
	body['MsgCode'] = 1
	return body


def generated_paper(kind, subject, site, name, questions, exam_type):
	"""A practice set made from the bank; one per (kind, subject, site), the same every time it is asked for.
	exam_type: the app's ExamType for the screen that asks for it (its report and analysis, opened again from the
	history, ask for it the same way)."""
	key = (kind, subject, site)
	paper_id = STORE.generated.get(key)
	if paper_id is None:
		paper_id = STORE.next_paper
		STORE.next_paper += 1
		STORE.generated[key] = paper_id
	sections = []
	for type_id, title, short in ((10, '一、单项选择题', '单选题'), (20, '二、多项选择题', '多选题')):
		ids = [q['Id'] for q in questions if q['Type'] == type_id]
		if ids:
			sections.append({'QuestionBasicId': len(sections) + 1, 'QuestionTypeId': type_id, 'QuestionTitle': title,
					'ShortTitle': short, 'QuestionDescription': '', 'Questions': ids})
	paper = {'PaperId': paper_id, 'SubjectId': subject, 'PaperName': name, 'ExamDuration': 30, 'Generated': True,
			'Sections': sections, 'ExamType': exam_type, 'ExamSiteId': site}
	STORE.papers[paper_id] = paper
	return paper


def standalone(questions):
	return [q for q in questions if not q.get('ContextId')]


# ---------------------------------------------------------------------- paper endpoints

SOLD = '该内容需购买后才能使用'


@route('FastIntelligentPaper_papers')
def fast_intelligent(req):
	subject = req.subject
	chosen = standalone(questions_of(subject))[:BANK['practice_size']['fast']]
	paper = generated_paper('fast', subject, 0, SUBJECT_NAMES.get(subject, '') + '快速智能练习', chosen, 0)
	return paper_json(paper, req.user, 'FastIntelligentPaperResult')


@route('IntelligentPaper_papers')
def intelligent(req):
	subject = req.subject
	chosen = standalone(questions_of(subject))[:BANK['practice_size']['smart']]
	paper = generated_paper('smart', subject, 0, SUBJECT_NAMES.get(subject, '') + '智能组卷', chosen, 1)
	return paper_json(paper, req.user, 'IntelligentPaperResult')


@route('past_papers', 'past_MoKaoGame')
def past_papers(req):
	paper = STORE.papers.get(req.int('PaperId'))
	if paper is None or paper.get('Generated'):
		return paper_refused('PaperResult', '试卷不存在')
	return paper_json(paper, req.user, 'PaperResult')


def wrong_ids(user, subject, site):
	sites = site_and_below(site) if site > 0 else None
	return [qid for qid in user['Wrong']
			if QUESTIONS[qid]['SubjectId'] == subject and (sites is None or QUESTIONS[qid]['ExamSiteId'] in sites)]


@route('erro_redo_papers', 'synbook_erro_redo_papers', 'simulation_erroRedo')
def error_redo(req):
	"""Redo the questions the user got wrong (the user's own error book: not sold)."""
	subject, site = req.subject, req.int('ExamSiteId')
	ids = wrong_ids(req.user, subject, site)
	mark = 'SpecialExercisePaperResult' if req.name == 'synbook_erro_redo_papers' else ''
	if not ids:
		return paper_refused(mark, '没有错题')
	paper = generated_paper('redo-%d' % req.user['UserID'], subject, site, '错题重做', [QUESTIONS[i] for i in ids],
			{'erro_redo_papers': 14, 'synbook_erro_redo_papers': 19}.get(req.name, 33))
	return paper_json(paper, req.user, mark)


@route('SpecialExercisePaper_papers', 'FastIntelligentPaper_brush_question_papers', 'spac_jiexi_brush_question',
		'synbook_capacity', 'synbook_brush_question', 'synbook_jiexi_brush_question', 'simulation_capacity')
def sold_site_practice(req):
	# every exam site and textbook chapter is sold (IsFree 1, BuyState 0, IsBuyChapter 0) and none is bought
	return paper_refused('SpecialExercisePaperResult' if req.name != 'simulation_capacity' else '', SOLD)


@route('exam_sprint_papers')
def sold_papers(req):
	# sprint / simulation / big-data papers are sold (OrderState 0) and none is bought
	return paper_refused('PaperResult', SOLD)


@route('hight_frequency_erro_papers', 'hight_frequency_real_papers',
		'hight_frequency_erro_anaysis_papers', 'hight_frequency_real_anaysis_papers')
def sold_high_frequency(req):
	return paper_refused('', SOLD)


# ---------------------------------------------------------------------- site question lists (PaperSiteInfoParser)

SITE_MARKS = {'FavorBySite': 'FavorBySiteResult', 'syncbook_favor': 'FavorBySiteResult',
		'simulation_favor': 'FavorBySiteResult', 'ReMarkBySite': 'ReMarkBySiteResult',
		'synBook_ReMarkBySite': 'ReMarkBySiteResult', 'simulation_ReMarkBySite': 'ReMarkBySiteResult'}


def site_questions_json(req, ids, title):
	user = req.user
	plain, contexts = [], {}
	for n, qid in enumerate(ids, 1):
		q = QUESTIONS[qid]
		paper = paper_place(qid)[0]
		item = question_json(q, user, 0, n, with_user_answer=True, paper_name=paper['PaperName'] if paper else '')
		if q.get('ContextId'):
			contexts.setdefault(q['ContextId'], []).append(item)
		else:
			plain.append(item)
	body = {'S': '1', 'Msg': '',
			'PaperEntity': {'PaperId': 0, 'PaperName': title, 'QuestionsCount': len(ids)},
			'SiteQuestionsEntityList': plain,
			'SiteContextQuestionsEntityList': [{'ContextId': cid, 'ContextTitle': CONTEXTS[cid]['ContextTitle'],
					'FormatContent': CONTEXTS[cid]['FormatContent'], 'FormatImages': [], 'QuestionsEntityList': items}
					for cid, items in contexts.items()],
			'UserExamPaperEntity': None}
	mark = SITE_MARKS.get(req.name)
	if mark:
		return {mark: body}
	body['MsgCode'] = 1     # no first-commit caller fixes these ParseMarks: the root form fits any
	return body


def in_site(qid, subject, site):
	q = QUESTIONS.get(qid)
	return q is not None and q['SubjectId'] == subject and (site <= 0 or q['ExamSiteId'] in site_and_below(site))


@route('FavorBySite', 'syncbook_favor', 'simulation_favor')
def favor_by_site(req):
	ids = [qid for qid in sorted(req.user['Favors']) if in_site(qid, req.subject, req.int('ExamSiteId'))]
	return site_questions_json(req, ids, '我的收藏')


@route('ReMarkBySite', 'synBook_ReMarkBySite', 'simulation_ReMarkBySite')
def remark_by_site(req):
	ids = [qid for qid in sorted(req.user['Notes']) if in_site(qid, req.subject, req.int('ExamSiteId'))]
	return site_questions_json(req, ids, '我的笔记')


@route('IncorrectBySite', 'SynBook_IncorrectBySite', 'simulation_IncorrectBySite')
def incorrect_by_site(req):
	return site_questions_json(req, sorted(wrong_ids(req.user, req.subject, req.int('ExamSiteId'))), '我的错题')


@route('SearchQuestion')
def search_question(req):
	qid = req.int('QuestionId')
	return site_questions_json(req, [qid] if qid in QUESTIONS else [], '试题')


# ---------------------------------------------------------------------- wannengku search (url_search_*)

@route('search_question')
def search_by_keyword(req):
	"""Questions whose text holds KeyWord, of SubjectId (or of every subject when SubjectId is the exam category's
	id, the search page's "全部"); a tapped one is fetched again through SearchQuestion."""
	word = req.arg('KeyWord').strip()
	subject = req.int('SubjectId')
	found = []
	for q in BANK['questions']:
		if word and word in q['Content'] and (subject not in SUBJECT_NAMES or q['SubjectId'] == subject):
			paper = next((p for p in BANK['papers'] if q['Id'] in paper_question_ids(p)), None)
			found.append({'BasicQuestionId': q['Id'], 'QuestionId': str(q['Id']), 'QuestionContent': q['Content'],
					'QuestionTitle': q['Content'], 'QuestionTypeId': q['Type'], 'ExamSiteId': q['ExamSiteId'],
					'OrderNumber': len(found) + 1, 'PaperId': paper['PaperId'] if paper else 0,
					'PaperName': paper['PaperName'] if paper else SUBJECT_NAMES.get(q['SubjectId'], '')})
	return {'GetSearchResult': {'S': '1', 'Msg': '', 'TotalCount': len(found), 'TotalPageCount': 1,
			'SearchQuestionEntityList': found}}


def course_hits(word, courses):
	return ok(CourseList=[dict({k: c.get(k, '') for k in ('WebcastCourseId', 'CourseName', 'BeginCourseDateStr',
			'EndCourseDateStr', 'EndSaleDateStr', 'CourseQuantityStr', 'BuyInfo', 'SaleInfo')},
			CoursePrice=str(c['CoursePriceInt']), BuyState=0)     # never bought
			for c in courses if word and word in c['CourseName']])


@route('search_live')
def search_live(req):
	"""Live courses whose name holds KeyWord."""
	return course_hits(req.arg('KeyWord').strip(), LIVE['courses'])


@route('search_vip')
def search_vip(req):
	"""The VIP (paid) courses whose name holds KeyWord; every course is of the one exam category, so any SubjectId."""
	return course_hits(req.arg('KeyWord').strip(), [c for c in LIVE['courses'] if c.get('IsFree') != 1])


# ---------------------------------------------------------------------- hand in, collect, remove

def grade(qid, answer):
	right = set(QUESTIONS[qid]['Answer'])
	return 1 if answer and set(answer) == right else 0


@route('submit_papers', 'submit_MK_SaveUserPaper')
def submit_papers(req):
	user = req.user
	mark = 'MK_SaveUserPaperResult' if req.name == 'submit_MK_SaveUserPaper' else 'SaveUserPaperResult'
	paper = STORE.papers.get(req.int('PaperId'))
	try:
		answers = json.loads(req.body.decode('utf-8') or '[]')
	except ValueError:
		answers = None
	if paper is None or not isinstance(answers, list):
		return {mark: {'S': '0', 'Msg': '试卷或答案有误'}}
	final = req.name == 'submit_MK_SaveUserPaper' or req.int('IsSavePaper', 1) != 0
	attempt = STORE.attempts.get(req.int('UserExamPaperId')) or STORE.attempts.get(user['Progress'].get(paper['PaperId']))
	if attempt is None or attempt['UserId'] != user['UserID'] or attempt['Final']:
		attempt = {'Id': STORE.next_attempt, 'UserId': user['UserID'], 'PaperId': paper['PaperId'], 'Answers': {},
				'Final': False}
		STORE.attempts[attempt['Id']] = attempt
		STORE.next_attempt += 1
	valid = set(paper_question_ids(paper))
	for item in answers:
		qid = to_int(item.get('QuestionId') or item.get('RealQuestionId'))
		if qid not in valid:
			continue
		answer = str(item.get('UserAnswer') or '').strip()
		attempt['Answers'][qid] = {'UserAnswer': answer, 'IsState': grade(qid, answer),
				'AnswerDuration': to_int(item.get('AnswerDuration'))}
	attempt['Created'] = now_str()
	attempt['Time'] = time.time()
	attempt['Final'] = final
	if not final:
		user['Progress'][paper['PaperId']] = attempt['Id']
	else:
		user['Progress'].pop(paper['PaperId'], None)
		# 能力变化: each exam site's stars before this hand-in, and the user's last ones
		attempt['Before'] = dict(user.setdefault('Stars', {}))
		user['Stars'].update((s['CapabilityName'], s['CurrentStarCount']) for s in capability(attempt))
		for qid, a in attempt['Answers'].items():
			if not a['UserAnswer']:
				continue
			user['Done'][qid] = dict(a, Subject=QUESTIONS[qid]['SubjectId'])
			if a['IsState'] == 1:
				user['Wrong'].pop(qid, None)
			else:
				user['Wrong'][qid] = True
		if req.name == 'submit_MK_SaveUserPaper':
			attempt['ExamFightId'] = req.int('ExamFightID')
			user['MockResults'] = [r for r in user['MockResults'] if r['ExamFightId'] != attempt['ExamFightId']]
			user['MockResults'].append({'ExamFightId': attempt['ExamFightId'], 'Attempt': attempt['Id']})
	return {mark: {'S': '1', 'Msg': '', 'UserExamPaperId': attempt['Id']}}


@route('single_question_collect')
def single_question_collect(req):
	qid = req.int('RealQuestionId')
	if qid not in QUESTIONS:
		return {'SaveFavorResult': {'S': '0', 'Msg': '试题不存在'}}
	if req.int('IsFavor') == 1:
		req.user['Favors'][qid] = True
	else:
		req.user['Favors'].pop(qid, None)
	return {'SaveFavorResult': {'S': '1', 'Msg': ''}}


@route('all_question_collect')
def all_question_collect(req):
	paper = STORE.papers.get(req.int('PaperId'))
	ids = paper_question_ids(paper) if paper else []
	return {'DynamicDataResult': {'S': '1', 'Msg': '', 'List': [
			{'RealQuestionId': str(qid), 'IsFavor': 1 if qid in req.user['Favors'] else 0} for qid in ids]}}


def dynamic_list(user, paper, attempt):
	items = []
	for qid in paper_question_ids(paper):
		q = QUESTIONS[qid]
		stat = statistics(q)
		answer = attempt['Answers'].get(qid) if attempt else None
		items.append({
			'RealQuestionId': str(qid), 'QuestionId': str(qid), 'IsFavor': 1 if qid in user['Favors'] else 0,
			'QuestionStatisticsEntity': stat, **answer_counts(user, qid),
			'UserAnswerEntity': None if answer is None else {
				'RealQuestionId': qid, 'QuestionId': str(qid), 'UserAnswer': answer['UserAnswer'],
				'IsState': answer['IsState'], 'AnswerDuration': answer['AnswerDuration'],
				'QuestionScore': q['Score'] if answer['IsState'] == 1 else 0},
			'UserQuestionReMarkEntity': remark_entity(user, qid),
		})
	return {'DynamicNoteDataResult': {'S': '1', 'Msg': '', 'List': items}}


@route('all_question_dynamic_data')
def all_question_dynamic_data(req):
	attempt = STORE.attempts.get(req.int('UserExamPaperId'))
	paper = STORE.papers.get(req.int('PaperId')) or (STORE.papers.get(attempt['PaperId']) if attempt else None)
	if paper is None:
		return {'DynamicNoteDataResult': {'S': '0', 'Msg': '试卷不存在'}}
	return dynamic_list(req.user, paper, attempt)


@route('all_question_MKExamFight_MK_GetDynamicData')
def mock_dynamic_data(req):
	user = req.user
	result = next((r for r in user['MockResults'] if r['ExamFightId'] == req.int('ExamFightID')), None)
	attempt = STORE.attempts.get(result['Attempt']) if result else None
	return dynamic_list(user, STORE.papers[BANK['mock_exam']['PaperId']], attempt)


@route('remove_erro')
def remove_erro(req):
	req.user['Wrong'].pop(req.int('RealQuestionId'), None)
	return s_ok()


@route('error_count', 'errorsync_count')
def error_count(req):
	return s_ok(ErrorCount=len(wrong_ids(req.user, req.subject, req.int('ExamSiteId'))))


# ---------------------------------------------------------------------- reports

def report_parts(attempt):
	paper = STORE.papers[attempt['PaperId']]
	cards, number = [], 0
	right = answered = duration = 0
	for section in paper['Sections']:
		ids = list(section.get('Questions', []))
		for context_id in section.get('Contexts', []):
			ids += [q['Id'] for q in BANK['questions'] if q.get('ContextId') == context_id]
		items = []
		for qid in ids:
			number += 1
			a = attempt['Answers'].get(qid)
			state = 0
			if a and a['UserAnswer']:
				answered += 1
				state = 1 if a['IsState'] == 1 else 2
				right += 1 if state == 1 else 0
				duration += a['AnswerDuration']
			items.append({'QuestionState': state, 'QuestionNumber': number, 'QuestionId': str(qid)})
		cards.append({'ShortTitle': section['ShortTitle'], 'AnswerCardList': items})
	score = sum(QUESTIONS[qid]['Score'] for qid, a in attempt['Answers'].items() if a['IsState'] == 1)
	return paper, cards, number, answered, right, score


def exercise_tree(attempt):
	"""ExerciseReportList: the exam sites of the attempt's questions, top level then second level."""
	tree = []
	for subject, tops in SITE_TREES.items():
		for top in tops:
			children = []
			for child in [top] + top['children']:
				ids = [qid for qid in attempt['Answers'] if QUESTIONS[qid]['ExamSiteId'] == child['ExamSiteId']]
				if child is top or not ids:
					continue
				children.append(exercise_node(child['ExamSiteName'], ids, attempt))
			all_ids = [qid for qid in attempt['Answers'] if QUESTIONS[qid]['ExamSiteId'] in site_and_below(top['ExamSiteId'])]
			if all_ids:
				node = exercise_node(top['ExamSiteName'], all_ids, attempt)
				node['ExerciseReportList'] = children
				tree.append(node)
	return tree


def exercise_node(name, ids, attempt):
	answers = [attempt['Answers'][i] for i in ids]
	return {'ExerciseName': name, 'TotalCount': len(ids),
			'AnswerCount': sum(1 for a in answers if a['UserAnswer']),
			'RightQuestions': sum(1 for a in answers if a['IsState'] == 1),
			'AnswerDuration': sum(a['AnswerDuration'] for a in answers), 'ExerciseReportList': []}


def capability(attempt):
	stars = []
	for node in exercise_tree(attempt):
		current = int(round(5.0 * node['RightQuestions'] / max(1, node['TotalCount'])))
		stars.append({'CapabilityName': node['ExerciseName'], 'CurrentStarCount': current,
				'BeforeStarCount': attempt.get('Before', {}).get(node['ExerciseName'], 0)})
	return stars


def paper_report_body(attempt):
	paper, cards, total, answered, right, score = report_parts(attempt)
	others = [a for a in STORE.attempts.values() if a['PaperId'] == paper['PaperId'] and a['Final']]
	scores = [report_parts(a)[5] for a in others]
	beaten = sum(1 for s in scores if s < score)
	return {'S': '1', 'Msg': '', 'AnswerCardList': cards, 'AnswerQuestions': answered,
			'AvgScore': '%.1f' % (sum(scores) / len(scores)) if scores else '0',
			'BeatCount': '%.4f' % (float(beaten) / len(scores)) if scores else '0',
			'CreateDate': attempt.get('Created', now_str()), 'PaperName': paper['PaperName'],
			'PaperTotalScore': str(paper_score(paper)), 'RightAnswerQuestion': right, 'TotalCount': total,
			'UserScore': str(score), 'RigthRatio': '%.4f' % (float(right) / total) if total else '0',
			'TotalErrorQuestions': str(answered - right),
			'CapabilityReportList': capability(attempt), 'ExerciseReportList': exercise_tree(attempt)}


def own_attempt(req):
	attempt = STORE.attempts.get(req.int('UserExamPaperId'))
	if attempt is None or (attempt['UserId'] != req.user['UserID'] and req.user is not GUEST):
		return None
	return attempt


@route('papers_report')
def papers_report(req):
	attempt = own_attempt(req)
	if attempt is None:
		return {'GetPaperReportResult': {'S': '0', 'Msg': '没有这次答题记录'}}
	return {'GetPaperReportResult': paper_report_body(attempt)}


def fast_report_body(attempt):
	paper, cards, total, answered, right, score = report_parts(attempt)
	flat = [item for card in cards for item in card['AnswerCardList']]
	return {'S': '1', 'Msg': '', 'AnswerCardList': flat, 'AnswerQuestions': answered,
			'CreateDate': attempt.get('Created', now_str()), 'PaperName': paper['PaperName'],
			'RightAnswerQuestion': right, 'TotalQuestions': total, 'CapabilityReportList': capability(attempt),
			'ExerciseReportList': exercise_tree(attempt)}


@route('capcity_report')
def capacity_report(req):
	attempt = own_attempt(req)
	if attempt is None:
		return {'GetFastReportResult': {'S': '0', 'Msg': '没有这次答题记录'}}
	return {'GetFastReportResult': fast_report_body(attempt)}


@route('synbook_report')
def synbook_report(req):
	attempt = own_attempt(req)
	if attempt is None:
		return fail(0, '没有这次答题记录', S='0')
	body = fast_report_body(attempt)
	body['MsgCode'] = 1
	return body


@route('fight_analysis_report')
def fight_analysis_report(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	result = next((r for r in user['MockResults'] if r['ExamFightId'] == req.int('ExamFightId')), None)
	if result is None:
		return {'GetFightAnalysisReportResult': {'S': '0', 'Msg': '还没有交卷'}}
	return {'GetFightAnalysisReportResult': paper_report_body(STORE.attempts[result['Attempt']])}


@route('paper_history')
def paper_history(req):
	"""PaperHistoryActivity: the papers and practices of SubjectId the user handed in, newest first, with what their
	reports need (the mock exam has its own scores, MoKaoMatchActivity)."""
	user = req.user
	done = [a for a in STORE.attempts.values() if a['UserId'] == user['UserID'] and a['Final']
			and STORE.papers[a['PaperId']]['SubjectId'] == req.subject and not STORE.papers[a['PaperId']].get('MockOnly')]
	items = []
	for attempt in sorted(done, key=lambda a: a['Time'], reverse=True):
		paper, cards, total, answered, right, score = report_parts(attempt)
		exam_type = paper.get('ExamType', 2)     # a bank paper: 2, as the past-paper list opens it
		mark = {0: 'FastIntelligentPaperResult', 1: 'IntelligentPaperResult', 2: 'PaperResult'}.get(exam_type,
				'SpecialExercisePaperResult')
		items.append({'UserExamPaperId': attempt['Id'], 'PaperId': paper['PaperId'], 'PaperName': paper['PaperName'],
				'CreateDate': attempt['Created'], 'UserScore': str(score), 'PaperTotalScore': str(paper_score(paper)),
				'ExamType': exam_type, 'ExamSiteId': paper.get('ExamSiteId', 0), 'ParseMark': mark})
	return ok(List=items)


# ---------------------------------------------------------------------- past papers

def paper_item(paper, user):
	"""A paper as PastExamInfoParser reads it, with what this user did of it."""
	finished = sum(1 for a in STORE.attempts.values()
			if a['PaperId'] == paper['PaperId'] and a['UserId'] == user['UserID'] and a['Final'])
	return {'PaperId': paper['PaperId'], 'PaperName': paper['PaperName'],
			'DifficultyFactor': paper.get('DifficultyFactor', '0.5'), 'ExamUserCount': paper.get('ExamUserCount', 0),
			'FinishCount': finished, 'UnFinishCount': 1 if paper['PaperId'] in user['Progress'] else 0,
			'IsNew': paper.get('IsNew', 0), 'AreaId': paper.get('AreaId', 0),
			'PaperStatisticsEntity': {'AnswerCount': finished, 'UserExamPaperCount': finished}}


def past_paper_list(req):
	# a live course's stage tests (WebcastCourseId) are listed with that course (Webcast_practice)
	return [paper_item(paper, req.user) for paper in BANK['papers'] if paper['SubjectId'] == req.subject
			and not paper.get('MockOnly') and not paper.get('WebcastCourseId')]


@route('getPapers', 'getPapers_shiye')
def get_papers(req):
	size = req.int('PageSize', 10) or 10
	index = max(1, req.int('PageIndex', 1))
	items = past_paper_list(req)
	body = {'S': '1', 'Msg': '', 'EntityList': page_of(items, index, size), 'PageModel': pager(index, len(items), size)}
	return {'GetPapersByPageSizeResult' if req.name == 'getPapers_shiye' else 'GetPapersResult': body}


@route('getGWYPapers')
def get_gwy_papers(req):
	index = max(1, req.int('PageIndex', 1))
	items = past_paper_list(req)
	return {'GetGwyPaperResult': {'S': '1', 'Msg': '', 'EntityList': page_of(items, index),
			'PageModel': pager(index, len(items))}}


# ---------------------------------------------------------------------- notes, collected and wrong questions by exam site
# url_edit_note (NoteEditAcitvity, NoteEditParser), url_collect_sites (CollectActivity,
# NoteTopicParser("GetFavorSiteResult", "ExamSiteList").parserCollect), url_note_sites (NoteTopicActivity,
# NoteTopicParser.parser: S at the root) and url_error_sites (ErrorActivity, ErrorTextBookParser("ExamSiteList")).

@route('edit_note')
def edit_note(req):
	qid = req.int('RealQuestionId') or req.int('QuestionId')
	if qid not in QUESTIONS:
		return {'EditNoteResult': {'S': '0', 'Msg': '试题不存在'}}
	text = req.arg('NoteContent').strip()
	if text:
		req.user['Notes'][qid] = text
	else:
		req.user['Notes'].pop(qid, None)
	return {'EditNoteResult': {'S': '1', 'Msg': ''}}


def site_tree(subject, ids, count_key, extra=None):
	"""Exam sites holding some of the given questions, three levels deep as NoteTopicParser and
	ErrorTextBookParser read them (children under "ExamSiteList")."""
	def node(site):
		below = site_and_below(site['ExamSiteId'])
		mine = [q for q in ids if QUESTIONS[q]['ExamSiteId'] in below]
		if not mine:
			return None
		item = {'ExamSiteId': site['ExamSiteId'], 'ExamSiteName': site['ExamSiteName'],
				'ExamParentId': site['ExamParentId'], 'ExamFrequency': site['ExamFrequency'],
				'SiteLevel': site['SiteLevel'], 'SubjectId': subject,
				'TotalQuestions': len(questions_of(subject, site['ExamSiteId'])), 'UserTotalQuestions': len(mine),
				count_key: len(mine)}
		item.update(extra or {})
		item['ExamSiteList'] = [n for n in (node(c) for c in site['children']) if n]
		return item
	return [n for n in (node(s) for s in SITE_TREES.get(subject, [])) if n]


@route('collect_sites')
def collect_sites(req):
	ids = [q for q in req.user['Favors'] if QUESTIONS[q]['SubjectId'] == req.subject]
	return {'GetFavorSiteResult': {'S': '1', 'Msg': '', 'ExamSiteList': site_tree(req.subject, ids, 'IsFavor')}}


@route('note_sites')
def note_sites(req):
	ids = [q for q in req.user['Notes'] if QUESTIONS[q]['SubjectId'] == req.subject]
	return s_ok(ExamSiteList=site_tree(req.subject, ids, 'IsRemark'))


@route('error_sites')
def error_sites(req):
	ids = wrong_ids(req.user, req.subject, 0)
	# the user's own error book is free (IsFree 0), as its analysis (IncorrectBySite) and redo (erro_redo_papers) are
	return ok(ExamSiteList=site_tree(req.subject, ids, 'ErrorCount', {'BuyState': 0, 'IsFree': 0}))


# ====================================================================== mock exam (模考大赛)

def fight_json(user):
	fight = BANK['mock_exam']
	info = mock_exam_info(user)
	entries = fight['TotalEntryCount'] + sum(1 for u in STORE.users.values() if fight['ExamFightID'] in u['Fights'])
	return {'ExamFightID': fight['ExamFightID'], 'ExamName': fight['ExamName'], 'ExamTimeTip': info['ExamTimeTip'],
			'BeginDate': info['BeginDate'], 'EndDate': info['EndDate'], 'TotalEntryCount': entries,
			'PaperId': fight['PaperId'], 'ExamRemark': fight['ExamRemark'], 'AnalysisRemark': fight['AnalysisRemark'],
			'HasRemark1': 1, 'RemarkTitle1': fight['RemarkTitle1'], 'RemarkContent1': fight['RemarkContent1'],
			'HasVipCourse': 0}


@route('MKExamFight')
def mk_exam_fight(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	if req.int('ExamFightID') not in (0, BANK['mock_exam']['ExamFightID']):
		return {'S': 0, 'Msg': '没有这场模考'}
	return s_ok(HadEntry=BANK['mock_exam']['ExamFightID'] in user['Fights'], CourseModel=None, MkExamFight=fight_json(user))


@route('_test_mock_exam')
def test_mock_exam(req):
	"""Not called by the app. The mock exam sits at 20:00 every day; a test moves it, for its own account only
	(Phone), to begin BeginIn seconds from now (negative: it began that long ago), so that the countdown and
	the exam itself can be reached at any hour."""
	user = STORE.find(Phone=req.arg('Phone').strip(), Tourist=False)
	if user is None or not req.arg('Phone').strip():
		return fail(0, 'no such account')
	user['MockBegin'] = datetime.now().replace(microsecond=0) + timedelta(seconds=req.int('BeginIn'))
	return ok(BeginDate=int(user['MockBegin'].timestamp()))


@route('EntryExamFight')
def entry_exam_fight(req):
	if req.int('examFightId') != BANK['mock_exam']['ExamFightID']:
		return {'S': 0, 'Msg': '没有这场模考'}
	req.user['Fights'].add(BANK['mock_exam']['ExamFightID'])
	return s_ok(Msg='报名成功')


@route('Mokao_Exam_report')
def mokao_exam_report(req):
	user = req.user
	results = []
	for r in user['MockResults']:
		body = paper_report_body(STORE.attempts[r['Attempt']])
		paper = STORE.papers[STORE.attempts[r['Attempt']]['PaperId']]
		score = float(body['UserScore'])
		results.append({'ExamFightId': r['ExamFightId'], 'FightName': BANK['mock_exam']['ExamName'],
				'PaperId': paper['PaperId'], 'PaperName': paper['PaperName'], 'ExamUserCount': 1,
				'MaxScore': score, 'AvgScore': score, 'UserScore': score, 'ScoreOfMaxUsers': 1,
				'PaperScore': float(body['PaperTotalScore']), 'DefeatRate': 0.0,
				'ExamDate': body['CreateDate'][:10], 'ShowDate': body['CreateDate'][5:10], 'ReportStatus': 1})
	return s_ok(SubjectName=SUBJECT_NAMES.get(BANK['mock_exam']['SubjectId'], ''), result=results)


# ====================================================================== paid lists, prices and orders (never paid)

@route('exam_sprint', 'exam_simulation', 'exam_bigdata', 'exam_upscore', 'exam_lastNPaper')
def paid_list(req):
	item = SHOP['paid_lists'][req.name]
	papers = []
	for p in item['Papers']:
		paper = {'AreaId': 0, 'Average': 0, 'DifficultyFactor': '0.5', 'ExamUserCount': 0, 'FinishCount': 0,
				'IsGenerate': 0, 'IsRecommend': 0, 'UnFinishCount': 0, 'SubjectId': req.subject, 'OrderState': 0,
				'ExamPaperType': 0, 'IsNew': 0, 'ShowDateFormat': now_str('%Y-%m-%d 00:00:00'),
				'ExpireDateFormat': (datetime.now() + timedelta(days=90)).strftime('%Y-%m-%d 23:59:59')}
		paper.update(p)
		papers.append(paper)
	return ok(LimitCount=item['LimitCount'], RemainCount=item['RemainCount'], OrderState=0, Price=item['Price'],
			Explan=item['Explan'], ExpireDesc=item['ExpireDesc'], TipUrl=BASE + 'img/tip_%s.png' % req.name,
			StrHtml='已有<font color="#ff6600">%d</font>人购买' % (item['LimitCount'] - item['RemainCount']),
			TipHref=BASE + 'page/%s.html' % req.name, TipText='了解详情', Papers=papers,
			TopicAds=[{'TipText': '了解详情', 'TipHref': BASE + 'page/%s.html' % req.name}])


def high_frequency_reply(req, key):
	hf = SHOP['high_frequency']
	items = [dict(i, UserTotalCount=0) for i in hf[key]]
	return ok(ExpireDate='', BuyState=0, FreqPrice=hf['FreqPrice'], **{key: items})


@route('hight_frequency_real_list', 'hight_frequency_real_buy_list', 'hight_frequencyjiexi_real_list',
		'hight_frequency_real_anaysis_buy_list')
def high_frequency_real(req):
	return high_frequency_reply(req, 'FreqRealList')


@route('hight_frequency_erro_list', 'hight_frequency_erro_buy_list', 'hight_frequencyjiexi_erro_list',
		'hight_frequency_erro_anaysis_buy_list')
def high_frequency_error(req):
	return high_frequency_reply(req, 'FreqErrorList')


@route('securepay_info2', 'securepay_info3', 'securepay_info4')
def secure_pay_info(req):
	info = SHOP['time_prices'][req.name]
	return ok(Explan=info['Explan'], BuyInfo=info['BuyInfo'], Prices=SHOP['prices'])


def new_order(user, name, amount, days=365, **extra):
	order_no = 'SI%s%04d' % (datetime.now().strftime('%Y%m%d%H%M%S'), len(STORE.orders) + 1)
	order = {'OrderNo': order_no, 'UserId': user['UserID'], 'OrderName': name, 'OrderPaymentAmount': amount,
			'OrderState': 0, 'Created': now_str()}
	order.update(extra)
	STORE.orders.append(order)
	# the balance is 0, so nothing is deducted; the coupon id is ignored: there is no coupon
	return ok(Msg='订单生成成功', OrderNo=order_no, OrderName=name, OrderPaymentAmount=amount,
			ExpireDesc=extra.get('ExpireDesc', '有效期一年'),
			ExpireDate=(datetime.now() + timedelta(days=days)).strftime('%Y-%m-%d %H:%M'))


@route('order_info', 'order_info1', 'order_info4', 'order_info_last_paper')
def order_paper(req):
	item = SHOP['paid_lists'][SHOP['order_endpoints'][req.name]]
	return new_order(req.user, item['OrderName'], item['Price'], ExpireDesc=item['ExpireDesc'], PaperId=req.int('PaperId'))


@route('order_info2', 'order_info3', 'order_info5')
def order_time(req):
	discount = next((p for p in SHOP['prices'] if p['DiscountType'] == req.int('DiscountType')), None)
	if discount is None:
		return fail(0, '请选择购买方式')
	quantity = next((q for q in discount['QuantityDetails'] if q['QuantityType'] == req.int('QuantityType')), None)
	if quantity is None:
		return fail(0, '请选择购买时长')
	name = {'order_info2': '专项练习', 'order_info3': '高频考点', 'order_info5': '章节课程'}[req.name]
	# what SecurePayInfo2Activity shows: the duration's Price, times the buying way's Discount (1 for the first)
	amount = round(quantity['Price'] * discount['Discount'], 2)
	return new_order(req.user, '%s（%s）' % (name, quantity['QuantityName']), amount,
			days=30 * quantity['Quantity'], ExpireDesc='有效期%s' % quantity['QuantityName'])


def live_course(course_id):
	return next((c for c in LIVE['courses'] if c['WebcastCourseId'] == str(course_id)), None)


@route('Webcast_WebcastOrderConfirm')
def webcast_order_confirm(req):
	course = live_course(req.arg('WebcastCourseId'))
	if course is None:
		return fail(0, '课程不存在')
	amount = course['CoursePriceInt']
	if req.int('NeedBook') == 1:
		amount += course['CourseBookPrice']
	if req.int('NeedInvoice') == 1 and req.int('NeedBook') != 1:     # the invoice is free with the textbook
		amount += SHOP['invoice']['InvoicePrice']
	return new_order(req.user, course['CourseName'], float(amount), ExpireDesc='有效期至课程结束',
			WebcastCourseId=course['WebcastCourseId'])


@route('my_shopping')
def my_shopping(req):
	"""WalletAcitivty's 我的购买: the user's paid orders, latest first (none is ever paid but by _test_paid_order)."""
	user = STORE.users.get(req.int('UserId'), req.user)
	orders = [{'OrderName': o['OrderName'], 'PaymentAmount': o['OrderPaymentAmount'], 'CreateDateStr': o['Created']}
			for o in reversed(STORE.orders) if o['UserId'] == user['UserID'] and o['OrderState'] == 1]
	return ok(OrderList=orders)


@route('_test_paid_order')
def test_paid_order(req):
	"""Not called by the app. Tests mark the latest order of a user (UserId) paid, as a confirmed payment would."""
	order = next((o for o in reversed(STORE.orders) if o['UserId'] == req.int('UserId')), None)
	if order is None:
		return fail(0, 'no order')
	order['OrderState'] = 1
	return ok(OrderNo=order['OrderNo'])


@route('get_user_invoice')
def get_user_invoice(req):
	invoice = req.user['Invoice']
	return ok(UserInvoice=invoice) if invoice else ok()


@route('save_user_invoice')
def save_user_invoice(req):
	req.user['Invoice'] = {'IsInvoice': req.int('IsInvoice'), 'InvoiceTitleType': req.int('InvoiceTitleType'),
			'InvoiceCompany': req.arg('InvoiceCompany'), 'InvoiceType': req.int('InvoiceType'),
			'InvoicePersonName': req.arg('InvoicePersonName'), 'InvoiceTel': req.arg('InvoiceTel'),
			'InvoiceAddress': req.arg('InvoiceAddress')}
	return ok(Msg='保存成功')


@route('bonus_record', 'bonus_mymoney')
def bonus(req):
	user_id = req.int('UserId') or req.user['UserID']     # UserId 0 (LuckyEventActivity's 我的奖金): the caller
	ranked = next((r for r in COMMUNITY['rank'] if r['UserId'] == user_id), None)
	if ranked is not None:
		# someone on the bonus ranking: the bonus they won
		records = COMMUNITY['bonus_records'].get(str(ranked['UserId']), [])
		best = max([to_float(r['MoneyFormat']) for r in records] or [0])
		return ok(RankList=records, ShareImgUrl=BASE + 'img/share.png', Coupons=[],
				MineRank={'PicUrl': ranked['PicUrl'], 'NickName': ranked['NickName'], 'MoneyFormat': ranked['MoneyFormat'],
						'MaxMoneyFormat': '%.2f' % best, 'UserMoneyFormat': ranked['MoneyFormat']})
	# the user's own wallet: no bonus won, balance 0 (as url_getuserinfo says), only coupons that have expired
	user = STORE.users.get(user_id, req.user)
	return ok(RankList=[], ShareImgUrl=BASE + 'img/share.png', Coupons=COMMUNITY['expired_coupons'],
			MineRank={'PicUrl': user['Portrait'], 'NickName': user['NickName'] or user['UserName'],
					'MoneyFormat': '0.00', 'MaxMoneyFormat': '0.00', 'UserMoneyFormat': '0.00'})


@route('ranklucky_tag')
def rank_lucky(req):
	ranks = [dict(r, RankNum=n) for n, r in enumerate(COMMUNITY['rank'], 1)]
	return ok(RankSubjectName=PARENT['SubjectName'], ShareImgUrl=BASE + 'img/share.png', RankList=ranks,
			MineRank={'UserId': 0, 'NickName': '', 'PicUrl': '', 'MoneyFormat': '0.00', 'RankNum': 0,
					'UserMoneyFormat': '0.00', 'DateFormat': '', 'UserBonusCount': 0})


# ====================================================================== practice trees, study ranking, questions and answers
# SyncBookActivity and SpacialExamActivity (url_syncbook_tree, url_spacial_exam_tree), RankActivity (url_study_rank),
# AskActivity (url_ask_question), PersonalQuizDetailActivity (url_ask_detail), PersonalTalkActivity (url_ask_talk),
# and the lists of CanYuActivity (url_get_myquiz_list, url_get_myresponse_list, url_user_evaluation).

PARTICIPATION = _load('participation')
ASKS = {}           # AskId -> ask (the seeded asks of other learners, and those made in the app)
for _ask in PARTICIPATION['asks']:
	ASKS[_ask['AskId']] = dict(_ask, Replies=[])
for _phone, _seed in PARTICIPATION['by_phone'].items():
	_user = STORE.find(Phone=_phone, Tourist=False)
	if _user is not None:
		_user['Reviews'].extend(copy.deepcopy(_seed['Reviews']))
		for _reply in _seed['Replies']:
			ASKS[_reply['AskId']]['Replies'].append(dict(_reply, UserId=_user['UserID'], Talks=[]))


def tree_node(site, user, subject, sold):
	"""An exam site as SpacialExamInfoParser and SyncBuyParser read it, its children under SiteQuestionUserList.
	Every site is sold (IsFree 1, a price) and none is bought (BuyState 0)."""
	ids = [q['Id'] for q in questions_of(subject, site['ExamSiteId'])]
	done = [user['Done'][i] for i in ids if i in user['Done']]
	right = sum(1 for d in done if d['IsState'] == 1)
	node = {'ExamSiteId': site['ExamSiteId'], 'ExamSiteName': site['ExamSiteName'], 'ExamParentId': site['ExamParentId'],
			'ExamFrequency': site['ExamFrequency'], 'SiteLevel': site['SiteLevel'], 'SubjectId': subject,
			'TotalQuestions': len(ids), 'RealCount': len(ids), 'UserTotalQuestions': len(done), 'UserRightCount': right,
			'StarCount': int(100.0 * right / len(ids)) if ids else 0,
			'SiteQuestionUserList': [tree_node(c, user, subject, sold) for c in site['children']]}
	if sold:
		node.update(BuyState=0, IsFree=1, ChapterPrice=SHOP['prices'][0]['Price'], ExpireDate='')
	return node


@route('spacial_exam_tree', 'syncbook_tree')
def practice_tree(req):
	"""Type 0: GetSpecialIntelligenceTreeResult{S, SiteQuestionUserList}; 1: {S, SpecialTreeList}; 2: with the buy
	state, {MsgCode, SpecialTreeList} (special practice) or {MsgCode, MyPurchaseList} (the synchronised textbook)."""
	user, subject, kind = req.user, req.subject, req.int('Type')
	purchase = 2 if req.name == 'spacial_exam_tree' else 1      # the tab whose parser reads the buy state
	tops = [tree_node(s, user, subject, kind == purchase) for s in SITE_TREES.get(subject, [])]
	total = len(questions_of(subject))
	done = sum(1 for qid, d in user['Done'].items() if QUESTIONS[qid]['SubjectId'] == subject)
	counts = {'TotalQuestionCount': total, 'TotalUserQuestionCount': done}
	if kind == purchase:
		return ok(**dict(counts, **{'SpecialTreeList' if req.name == 'spacial_exam_tree' else 'MyPurchaseList': tops}))
	if kind == 0:
		return {'GetSpecialIntelligenceTreeResult': s_ok(SiteQuestionUserList=tops, **counts)}
	return s_ok(SpecialTreeList=tops, **counts)


@route('study_rank')
def study_rank(req):
	"""The learners of a subject by the questions they answered (other learners from the data file, and every account
	that answered some here); MineRank is the caller's standing (StandardReportInfo)."""
	user, subject = req.user, req.subject
	rows = []
	for learner in PARTICIPATION['learners']:
		answered, right = learner['Subjects'].get(str(subject), [0, 0])
		if answered:
			rows.append({'UserId': learner['UserId'], 'NickName': learner['NickName'], 'PicUrl': learner['PicUrl'],
					'AnswerQuestions': answered, 'RightQuestions': right})
	for u in STORE.users.values():
		done = [d for d in u['Done'].values() if d.get('Subject') == subject]
		if done and not u['Tourist'] or u is user:
			rows.append({'UserId': u['UserID'], 'NickName': u['NickName'] or u['UserName'], 'PicUrl': u['Portrait'],
					'AnswerQuestions': len(done), 'RightQuestions': sum(1 for d in done if d['IsState'] == 1)})
	rows.sort(key=lambda r: (-r['AnswerQuestions'], -r['RightQuestions'], r['UserId']))
	for n, row in enumerate(rows, 1):
		row['RankNum'] = n
	mine = next(r for r in rows if r['UserId'] == user['UserID'])
	by_right = sorted(rows, key=lambda r: (-r['RightQuestions'], r['UserId']))
	return ok(MineRank={
			'AnswerQuestions': mine['AnswerQuestions'], 'AnswerQuestionRank': mine['RankNum'],
			'AvgAnswerQuestions': int(round(sum(r['AnswerQuestions'] for r in rows) / float(len(rows)))),
			'RightQuestions': mine['RightQuestions'], 'AnswerRightQuestionRank': by_right.index(mine) + 1,
			'AvgRightrQuestions': int(round(sum(r['RightQuestions'] for r in rows) / float(len(rows)))),
			'RightRatio': '%d%%' % (100 * mine['RightQuestions'] // mine['AnswerQuestions']) if mine['AnswerQuestions'] else '0%',
			'CreateDate': now_str()},
			RankList=[r for r in rows if r['RankNum'] <= 20])


def asker(ask):
	user = STORE.users.get(ask['UserId'])
	if user is None:
		return ask['NickName'], ask['Portrait'], ask.get('UserExpValueFormat', 'LV1')
	return user['NickName'] or user['UserName'], user['Portrait'], 'LV%d' % (1 + len(user['Done']) // 20)


def replier(reply):
	teacher = PARTICIPATION['teacher']
	if reply['UserId'] == teacher['UserId']:
		return teacher['NickName'], teacher['Portrait'], teacher['UserExpValueFormat']
	user = STORE.users.get(reply['UserId'], GUEST)
	return user['NickName'] or user['UserName'], user['Portrait'], 'LV%d' % (1 + len(user['Done']) // 20)


def ask_json(ask):
	nick, portrait, level = asker(ask)
	site = SITES.get(QUESTIONS[ask['QuestionId']]['ExamSiteId'], {}) if ask['QuestionId'] in QUESTIONS else {}
	return {'AskId': ask['AskId'], 'UserId': ask['UserId'], 'NickName': nick, 'Portrait': portrait,
			'UserExpValueFormat': level, 'UserScore': 0, 'RewardScore': 0, 'QuestionId': str(ask['QuestionId']),
			'AskContent': ask['AskContent'], 'AskState': ask['AskState'], 'ReplyCount': len(ask['Replies']),
			'CreateDate': ask['CreateDateFormat'], 'CreateDateFormat': ask['CreateDateFormat'], 'ImageList': [],
			'ChapterInfo': {'IsToll': 0, 'ExamSiteId': site.get('ExamSiteId', 0), 'SubjectId': ask['SubjectId']}}


def reply_json(reply):
	nick, portrait, level = replier(reply)
	return {'ReplyId': reply['ReplyId'], 'UserId': reply['UserId'], 'NickName': nick, 'Portrait': portrait,
			'UserExpValueFormat': level, 'ReplyContent': reply['ReplyContent'], 'IsAccept': reply['IsAccept'],
			'ReplyDialogCount': len(reply['Talks']), 'CreateDateFormat': reply['CreateDateFormat'], 'ImageList': []}


@route('ask_question')
def ask_question(req):
	"""POST UserId, SubjectId, QuestionId, AskContent: a question about a question; the teacher answers it at once."""
	user = STORE.users.get(req.int('UserId'), req.user)
	qid = req.int('QuestionId')
	text = req.arg('AskContent').strip()
	if qid not in QUESTIONS:
		return fail(0, '试题不存在')
	if not text:
		return fail(0, '请输入提问内容')
	q = QUESTIONS[qid]
	ask_id = max(ASKS) + 1
	teacher = PARTICIPATION['teacher']
	answer = teacher['Reply'].replace('{site}', SITES.get(q['ExamSiteId'], {}).get('ExamSiteName', '')) \
			.replace('{explain}', re.sub(r'<[^>]+>', '', q['Explain']))
	ASKS[ask_id] = {'AskId': ask_id, 'UserId': user['UserID'], 'QuestionId': qid, 'SubjectId': q['SubjectId'],
			'AskContent': text, 'CreateDateFormat': now_str(), 'AskState': 0,
			'Replies': [{'ReplyId': ask_id * 10 + 1, 'UserId': teacher['UserId'], 'ReplyContent': answer,
					'CreateDateFormat': now_str(), 'IsAccept': 0, 'Talks': []}]}
	return ok(Msg='提问成功', AskId=ask_id, AskCount=sum(1 for a in ASKS.values() if a['QuestionId'] == qid))


def ask_count(qid):
	return sum(1 for a in ASKS.values() if a['QuestionId'] == qid)


@route('get_myquiz_list')
def my_quiz_list(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	items = [ask_json(a) for a in sorted(ASKS.values(), key=lambda a: -a['AskId']) if a['UserId'] == user['UserID']]
	index = max(1, req.int('PageIndex', 1))
	return ok(MsgCode='1', Pager=pager(index, len(items)), Asks=page_of(items, index))


@route('get_myresponse_list')
def my_response_list(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	items = []
	for ask in sorted(ASKS.values(), key=lambda a: -a['AskId']):
		for reply in ask['Replies']:
			if reply['UserId'] == user['UserID']:
				item = ask_json(ask)
				paper = next((p for p in BANK['papers'] if ask['QuestionId'] in paper_question_ids(p)), None)
				item['QuestionSource'] = {'SubjectId': ask['SubjectId'], 'PaperId': paper['PaperId'] if paper else 0,
						'QuestionId': str(ask['QuestionId']), 'OrderNumber': paper_question_ids(paper).index(ask['QuestionId']) + 1
						if paper else 0, 'SubjectName': SUBJECT_NAMES.get(ask['SubjectId'], ''),
						'PaperName': paper['PaperName'] if paper else ''}
				item['MyReply'] = reply_json(reply)
				items.append(item)
	index = max(1, req.int('PageIndex', 1))
	return ok(MsgCode='1', Pager=pager(index, len(items)), Asks=page_of(items, index))


@route('ask_detail')
def ask_detail(req):
	ask = ASKS.get(req.int('AskId'))
	if ask is None:
		return fail(0, '问题不存在')
	return ok(Ask=ask_json(ask), Replies=[reply_json(r) for r in ask['Replies']])


@route('ask_talk')
def ask_talk(req):
	"""The follow-up dialog under a reply; POST TalkContent (with UserId) adds the caller's follow-up question."""
	ask = ASKS.get(req.int('AskId'))
	reply = next((r for r in ask['Replies'] if r['ReplyId'] == req.int('ReplyId')), None) if ask else None
	if reply is None:
		return fail(0, '回答不存在')
	if req.method == 'POST':
		text = req.arg('TalkContent').strip()
		if not text:
			return fail(0, '请输入追问内容')
		user = STORE.users.get(req.int('UserId'), req.user)
		reply['Talks'].append({'UserId': user['UserID'], 'Content': text, 'CreateDateFormat': now_str()})
	talks = []
	for talk in reply['Talks']:
		user = STORE.users.get(talk['UserId'], GUEST)
		talks.append({'UserId': talk['UserId'], 'NickName': user['NickName'] or user['UserName'],
				'Content': talk['Content'], 'CreateDateFormat': talk['CreateDateFormat']})
	return ok(Reply=reply_json(reply), Talks=talks)


# ====================================================================== chapters

def chapter_nodes(subject):
	nodes = []

	def walk(items):
		for item in items:
			nodes.append(item)
			walk(item.get('children', []))

	walk(CHAPTERS['trees'].get(str(subject), []))
	return nodes


def free_sites():
	"""The ChapterCourseSiteIds of the free chapters ("Free" in the data) and of their sections."""
	ids = set()

	def walk(items, free):
		for item in items:
			if free or item.get('Free'):
				ids.add(item['ChapterCourseSiteId'])
			walk(item.get('children', []), free or item.get('Free'))

	for tops in CHAPTERS['trees'].values():
		walk(tops, False)
	return ids


def learnt(node, user, handouts):
	"""(whole, learnt) of a section: its seconds of video and those watched, or its handout (1) and whether it was
	read; a chapter's are the sums of its sections'."""
	if node.get('children'):
		pairs = [learnt(c, user, handouts) for c in node['children']]
		return sum(p[0] for p in pairs), sum(p[1] for p in pairs)
	if handouts:
		return 1, 1 if node['ChapterLectureId'] in user['ReadLectures'] else 0
	return node.get('DurationLen', 0), user['LearnSeconds'].get(node.get('ChapterCourseId'), 0)


def chapter_json(node, user, children=True, parent=0, level=1, handouts=False):
	leaf = not node.get('children')
	whole, done = learnt(node, user, handouts)
	free = node['ChapterCourseSiteId'] in free_sites()
	item = {
		'ChapterCourseSiteId': node['ChapterCourseSiteId'], 'CourseSiteName': node['CourseSiteName'],
		'ChapterCourseParentSiteId': parent, 'SiteLevel': level, 'SubjectId': 0,
		'ChapterCourseId': node.get('ChapterCourseId', 0), 'VideoId': node.get('VideoId', ''),
		'VideoSize': len(MEDIA['video']) / 1024.0 if leaf else 0, 'ChapterLectureId': node.get('ChapterLectureId', 0),
		# a chapter row has no handout of its own; "-1" marks a chapter whose handouts are sold (the reader stops there)
		'LectureURL': BASE + 'handout/%d.html' % node['ChapterLectureId'] if leaf else '' if free else '-1',
		'IsGuide': 0, 'IsUpload': 1, 'LearnUserCount': '1024',
		'DurationLen': whole, 'LearnDurationLen': done,
		'BuyState': 1 if free else 0, 'IsFree': 1, 'RealCoursePrice': 0 if free else CHAPTERS['price'],
		'ChapterSiteId': node.get('ChapterSiteId', 0), 'ExamSiteId': node.get('ExamSiteId', 0),
		'ChapterSiteName': [SITES[node['ChapterSiteId']]['ExamSiteName']] if node.get('ChapterSiteId') else [],
		'ExamSiteNameArr': [SITES[node['ExamSiteId']]['ExamSiteName']] if node.get('ExamSiteId') else [],
		'IsBuyChapter': 0, 'ChapterBuyId': -1,
	}
	if children and not leaf:
		item['CourseSiteList'] = [chapter_json(c, user, True, node['ChapterCourseSiteId'], level + 1, handouts)
				for c in node['children']]
	return item


@route('chapter_vedio')
def chapter_video(req):
	subject = to_int(req.headers.get('SubjectId')) or req.subject
	tree = CHAPTERS['trees'].get(str(subject), [])
	return s_ok(MsgCode=1, CourseSiteList=[chapter_json(n, req.user, handouts=req.int('Type') == 2) for n in tree])


@route('chapter_online')
def chapter_online(req):
	kind = req.int('Type', 1)
	items = [{'CourseSiteName': o['CourseSiteName'], 'UploadDateStr': o['UploadDateStr']}
			for o in CHAPTERS['online'] if o['Type'] == kind]
	index = max(1, req.int('PageIndex', 1))
	return ok(UploadInfoList=page_of(items, index), Pager=pager(index, len(items)))


@route('chapter_course_state')
def chapter_course_state(req):
	# the courses (ChapterCourseId) and handouts (ChapterLectureId) updated since they could be downloaded
	return ok(**CHAPTERS['updated'])


@route('chapter_buyvedio')
def chapter_buy_video(req):
	return ok(IsBuy=1 if req.int('ChapterCourseSiteId') in free_sites() else 0)


@route('chapter_read')
def chapter_read(req):
	return ok(IsRead=1 if req.int('ChapterLectureId') in req.user['ReadLectures'] else 0)


@route('chapter_uploadhistory')
def chapter_upload_history(req):
	lecture = req.int('ChapterLectureId')
	if req.int('SaveType') == 1:
		req.user['ReadLectures'].add(lecture)
	return ok(S=1)


@route('chapterCourse_saveUserCourseHistory')
def save_course_history(req):
	course = req.int('ChapterCourseId')
	seconds = req.int('LearnDurationLen')
	req.user['LearnSeconds'][course] = max(seconds, req.user['LearnSeconds'].get(course, 0))
	return ok(S=1)


def head_master(master_id):
	masters = CHAPTERS['head_masters']
	return dict(next((m for m in masters if m['masterId'] == master_id), masters[0]), MsgCode='1', Msg='')


@route('HeadMaster')
def head_master_by_id(req):
	return head_master(req.int('MasterId'))


@route('HeadMaster_masterType')
def head_master_by_type(req):
	return head_master(req.int('MasterType'))


@route('alarm_msg')
def alarm_msg(req):
	req.user['Alarm'] = {'ClockTime': req.arg('ClockTime'), 'IsShock': req.int('IsShock')}
	return ok()


# ====================================================================== live classes

def section_json(course, section, owned):
	teacher = next((t for t in LIVE['teachers'] if t['TeacherId'] == section['TeacherId']), {})
	item = {'SectionId': section['SectionId'], 'SectionName': section['SectionName'], 'CourseName': course['CourseName'],
			'SectionTime': section['SectionTime'], 'BeginDate': section['SectionTime'], 'EndDate': section['SectionTime'],
			'TeacherId': section['TeacherId'], 'TeacherName': teacher.get('TeacherName', ''),
			'WebcastCourseId': course['WebcastCourseId'], 'IsLive': section.get('IsLive', False),
			'HeadMasterId': course['HeadMasterId'], 'Kickout': 0, 'DefauleShowVideo': 1,
			'VideoSize': 0, 'RoomNumber': '', 'JoinPassword': '', 'BackRoomNumber': '', 'VodPassword': '',
			'LectureUrl': '', 'SectionUrl': ''}
	item.update(review_score(section_reviews(section['SectionId'])))
	if owned:   # only the free course: nobody has bought one
		item.update(RoomNumber=section['SectionId'], LectureUrl=BASE + 'handout/%s.html' % section['SectionId'])
		if 'BackRoomNumber' in section:     # a replay, at the Gensee site below (gensee/vod); VideoSize in whole MB
			item.update(BackRoomNumber=section['BackRoomNumber'], VodPassword=section['VodPassword'],
					VideoSize=-(-len(MEDIA['video']) // (1024 * 1024)) if section['BackRoomNumber'] else 0)
	return item


@route('Webcast_online', 'Webcast_offline')
def webcast_sections(req):
	course = live_course(req.arg('CourseId'))
	if course is None:
		return {'MsgCode': '0', 'Msg': '课程不存在'}
	index = max(1, req.int('PageIndex', 1))
	# the replays (sections with a BackRoomNumber) are the offline list, the others the online one
	replays = req.name == 'Webcast_offline'
	sections = [section_json(course, s, course.get('IsFree') == 1) for s in course['Sections']
			if ('BackRoomNumber' in s) == replays]
	# Domain: the Gensee site of the rooms and replays, this stand-in (gensee/vod)
	return {'MsgCode': '1', 'Msg': '', 'Domain': urllib.parse.urlparse(BASE).netloc, 'SectionList': page_of(sections, index),
			'Pager': pager(index, len(sections)), 'Config': {'VodDefaultShowVideo': 'true'}}


@route('Webcast_WebcastUserCourseList')
def webcast_user_courses(req):
	# the courses the user bought: none; the free course is everybody's
	index = max(1, req.int('PageIndex', 1))
	owned = [{'CourseName': c['CourseName'], 'WebcastCourseId': c['WebcastCourseId'],
			'AvaliableDateStr': '%s至%s' % (c['BeginCourseDateStr'], c['EndCourseDateStr']), 'CourseState': c.get('CourseState', 2),
			'CourseQuantityStr': c['CourseQuantityStr'], 'TeacherNames': c['Teachers'],
			'HeadMasterId': c['HeadMasterId'], 'OrderNo': '', 'HasExpress': True,
			'IsDashujuDisplay': c.get('IsDashujuDisplay', 0),
			'WebcastTeacherList': [{'TeacherName': t['TeacherName'], 'TeacherUrl': t['TeacherUrl']}
					for t in course_teachers(c)]}
			for c in LIVE['courses'] if c.get('IsFree') == 1]
	return ok(WebcastOwnCourseList=page_of(owned, index), Pager=pager(index, len(owned)))


def course_fields(course):
	fields = {k: v for k, v in course.items() if k != 'Sections'}
	# a free course is the user's without buying it; nothing else is bought
	fields.update(BuyState=0, IsBuy=1 if course.get('IsFree') == 1 else 0, OrderNo='', HasExpress=False,
			IsDashujuDisplay=course.get('IsDashujuDisplay', 0))
	return fields


def course_teachers(course):
	return [t for t in LIVE['teachers'] if any(s['TeacherId'] == t['TeacherId'] for s in course['Sections'])]


@route('webcast_GetCourse')
def webcast_get_course(req):
	course = live_course(req.arg('CourseId'))
	if course is None:
		return fail(0, '课程不存在')
	return ok(Course=course_fields(course))


@route('Webcast_WebcastCourseList')
def webcast_courses(req):
	# every course of the VIP college, each as webcast_GetCourse hands it out, with its teachers
	index = max(1, req.int('PageIndex', 1))
	courses = [dict(course_fields(c), CoursePrice=str(c['CoursePriceInt']), WebcastTeacherList=course_teachers(c))
			for c in LIVE['courses']]
	return ok(CourseList=page_of(courses, index), Pager=pager(index, len(courses)))


@route('webcast_GetCourseDetail')
def webcast_get_course_detail(req):
	course = live_course(req.arg('CourseId'))
	if course is None:
		return fail(0, '课程不存在')
	teachers = course_teachers(course)
	sections = [{k: v for k, v in s.items() if k not in ('BackRoomNumber', 'VodPassword', 'Chat')} for s in course['Sections']]
	return ok(CourseIntroUrl=BASE + 'page/course%s.html' % course['WebcastCourseId'],
			SectionList=sections, TeacherList=teachers)


@route('Webcast_practice')
def webcast_practice(req):
	"""PracticeLiveFragment: the stage tests of a course of the user's (papers.json papers with its WebcastCourseId), as
	the past-paper list gives papers; a course not bought is refused."""
	course = live_course(req.arg('CourseId'))
	if course is None or course.get('IsFree') != 1:
		return {'GetPapersResult': {'S': '0', 'Msg': SOLD}}
	items = [paper_item(p, req.user) for p in BANK['papers'] if p.get('WebcastCourseId') == course['WebcastCourseId']]
	return {'GetPapersResult': {'S': '1', 'Msg': '', 'EntityList': items, 'PageModel': pager(1, len(items), max(1, len(items)))}}


@route('GetWebCastAgreement')
def webcast_agreement(req):
	course = live_course(req.arg('CourseId')) or LIVE['courses'][0]
	if course.get('HasAgreement') != 1:
		return s_ok(HadSignedAgreement=True)     # nothing to sign
	# nobody has signed one: the app's agreement page only shows it
	return s_ok(HadSignedAgreement=False, SignedAgreement={
			'AgreementTitle': course['AgreementTitle'], 'AgreementUrl': course['AgreementUrl'], 'SignedAgreementId': 0,
			'SignedDate': '', 'WebcastCourseId': course['WebcastCourseId']})


@route('gensee/vod')
def gensee_vod(req):
	"""The Gensee site of the replays (not an app endpoint: the VodSite stand-in asks the Domain handed out with the
	lessons). number (a BackRoomNumber) and pwd (its VodPassword) -> result 0 with the VOD: its id (the number itself,
	which the app keys its download rows by), subject, media address and the chat of the class; result 15: no such
	VOD, 16: wrong password."""
	number = req.arg('number')
	section = next((s for c in LIVE['courses'] for s in c['Sections'] if number and s.get('BackRoomNumber') == number), None)
	if section is None:
		return {'result': 15}
	if req.arg('pwd') != section['VodPassword']:
		return {'result': 16}
	return {'result': 0, 'vodId': number, 'subject': section['SectionName'], 'video': BASE + 'video/' + number,
			'chat': section.get('Chat', [])}


@route('gensee/live')
def gensee_live(req):
	"""The Gensee site of the live rooms (not an app endpoint: the RtComp stand-in asks the Domain handed out with the
	lessons as the user enters). number (a RoomNumber: the section's id) -> result 0 with the room's host, the
	section's teacher (id and name), who is in the room while the user is; result 15: no such room."""
	number = req.arg('number')
	section = next((s for c in LIVE['courses'] for s in c['Sections'] if number and s['SectionId'] == number), None)
	if section is None:
		return {'result': 15}
	teacher = next(t for t in LIVE['teachers'] if t['TeacherId'] == section['TeacherId'])
	return {'result': 0, 'host': {'id': int(teacher['TeacherId']), 'name': teacher['TeacherName']}}


@route('SignedAgreements')
def signed_agreements(req):
	return s_ok(SignedAgreements=[])


@route('GetWebCastExpressInfo')
def webcast_express_info(req):
	express = req.user['Express']
	return s_ok(NeedExpress=0, ExpressInfo={'ReceiveUserTel': express.get('ReceiveUserTel', ''),
			'ReceiveUserName': express.get('ReceiveUserName', ''), 'AddressDetail': express.get('AddressDetail', ''),
			'ProviceId': to_int(express.get('ProviceId')), 'CityId': to_int(express.get('CityId')),
			'OrderNo': express.get('OrderNo', '')})


@route('save_mail_address')
def save_mail_address(req):
	req.user['Express'] = {k: req.arg(k) for k in ('ReceiveUserTel', 'ReceiveUserName', 'ProviceId', 'CityId',
			'AddressDetail', 'OrderNo')}
	return s_ok(Msg='保存成功')


@route('zhibo_save')
def zhibo_save(req):
	return ok()


@route('LiveCourseGift')
def live_gifts(req):
	# UserAccount: the user's yuanbao balance, 0 (nothing can be bought; only _test_yuanbao gives some)
	return s_ok(UserAccount=req.user.get('Yuanbao', 0), GiftList=LIVE['gifts'])


@route('chat_gift')
def chat_gift(req):
	"""Not called by the app: the chat stand-in (stubs/chatserver) charges a gift sent in a live room here.
	POST UserId, Token, LiveGiftId, TeacherId; the gift's GiftDisplayPrice comes off the yuanbao balance."""
	user = STORE.users.get(req.int('UserId', -1))
	if user is None or user['Tourist'] or req.arg('Token') != user['Token']:
		return {'S': 0, 'Msg': '请先登录'}
	gift = next((g for g in LIVE['gifts'] if g['LiveGiftId'] == req.int('LiveGiftId')), None)
	if gift is None:
		return {'S': 0, 'Msg': '礼物不存在'}
	with STORE.lock:
		if user.get('Yuanbao', 0) < gift['GiftDisplayPrice']:
			return {'S': 0, 'Msg': '元宝余额不足，请先充值'}
		user['Yuanbao'] = user.get('Yuanbao', 0) - gift['GiftDisplayPrice']
		user.setdefault('Gifts', []).append({'TeacherId': req.arg('TeacherId'), 'Score': gift['GiftDisplayPrice'],
				'Time': time.time()})
	return s_ok(UserAccount=user['Yuanbao'])


@route('_test_yuanbao')
def test_yuanbao(req):
	"""Not called by the app. Tests give an account a yuanbao balance (UserId, Yuanbao); nothing is bought."""
	user = STORE.users.get(req.int('UserId', -1))
	if user is None:
		return fail(0, 'no such user')
	user['Yuanbao'] = req.int('Yuanbao')
	return ok()


@route('tribute_clifford')
def tribute_clifford(req):
	# a blessing costs yuanbao and the balance is 0
	return {'status': 0, 'message': '元宝余额不足，请先充值'}


@route('LiveCourseGift_GetWeekendBillboard', 'LiveCourseGift_GetTotalBillb')
def billboard(req):
	# the seeded givers, and everyone who gave this teacher gifts in a live room (this week, or ever)
	since = time.time() - 7 * 86400 if req.name == 'LiveCourseGift_GetWeekendBillboard' else 0
	board = [dict(b) for b in LIVE['billboard']]
	for user in list(STORE.users.values()):
		score = sum(g['Score'] for g in user.get('Gifts', ()) if g['TeacherId'] == req.arg('TeacherId')
				and g['Time'] >= since)
		if score:
			board.append({'UserId': user['UserID'], 'NickName': user['NickName'] or user['UserName'],
					'PicUrl': user['Portrait'], 'GiftScore': score, 'IndexChange': 0, 'UserGender': user['Gender'],
					'UserLevel': {'GroupName': '学员', 'GroupLevel': 1}})
	board.sort(key=lambda b: -b['GiftScore'])
	for index, item in enumerate(board):
		item['Index'] = index + 1
	return ok(Billboard=board)


@route('TeacherNotice_NoticeState')
def teacher_notice_state(req):
	key = (req.arg('TeacherId'), req.arg('CourseType'))
	followed = key in req.user['NoticedTeachers']
	count = 100 + sum(1 for u in STORE.users.values() if key in u['NoticedTeachers'])
	return ok(NoticeState=1 if followed else 0, CourseNoticeState=1 if followed else 0, NoticeUserNum=count)


@route('TeacherNotice_NoticeTeacher', 'TeacherNotice_UnNoticeTeacher')
def teacher_notice(req):
	key = (req.arg('TeacherId'), req.arg('CourseType'))
	if req.name == 'TeacherNotice_NoticeTeacher':
		req.user['NoticedTeachers'].add(key)
	else:
		req.user['NoticedTeachers'].discard(key)
	return ok()


def section_reviews(section_id):
	return [r for r in LIVE['reviews'] if r['SectionId'] == section_id]


def review_score(reviews):
	"""A lesson's StarNum, EvaluationVal and EvaluationNum, from its evaluations."""
	stars = float(sum(r['StarNum'] for r in reviews)) / len(reviews) if reviews else 0.0
	return {'StarNum': int(stars + 0.5), 'EvaluationVal': '%.1f' % stars, 'EvaluationNum': str(len(reviews))}


def reviews_page(req, reviews):
	index = max(1, req.int('PageIndex', 1))
	items = [{'NickName': r['NickName'], 'Content': r['Content'], 'StarNum': r['StarNum'],
			'EvaluationVal': '%.1f' % r['StarNum'], 'SectionTimeStr': r['Time']} for r in reviews]
	return ok(SectionEvaluationList=page_of(items, index), Pager=pager(index, len(items)))


@route('WebcastGetTeacher_EvaluationList')
def teacher_evaluations(req):
	# the teacher's lessons, each with the score and count of its evaluations
	items = [dict(review_score(section_reviews(s['SectionId'])), SectionId=s['SectionId'], SectionName=s['SectionName'],
			SectionTimeStr=s['BeginDateStr'], TeacherId=s['TeacherId'])
			for c in LIVE['courses'] for s in c['Sections'] if s['TeacherId'] == req.arg('TeacherId')]
	index = max(1, req.int('PageIndex', 1))
	return ok(SectionEvaluationList=page_of(items, index), Pager=pager(index, len(items)))


@route('section_evaluation_list')
def section_evaluations(req):
	return reviews_page(req, section_reviews(req.arg('SectionId')))


@route('chapter_evaluation_list')
def chapter_evaluations(req):
	return reviews_page(req, [r for r in CHAPTERS['reviews'] if r['ChapterCourseId'] == req.int('ChapterCourseId')])


# ====================================================================== messages, notices, feedback, account settings

def visible_messages(user):
	return [m for m in COMMUNITY['system_messages'] if m['SysMsgId'] not in user['DeletedMsgs']]


@route('getsystemsg')
def get_system_messages(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	return ok(SysMsgList=[{'SysMsgId': m['SysMsgId'], 'MsgState': 1 if m['SysMsgId'] in user['ReadMsgs'] else 0,
			'MsgTitle': m['MsgTitle'], 'MsgPara': m['MsgPara']} for m in visible_messages(user)])


@route('getsystemsginfo')
def get_system_message(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	m = next((m for m in visible_messages(user) if m['SysMsgId'] == req.int('SysMsgId')), None)
	if m is None:
		return fail(0, '消息不存在')
	user['ReadMsgs'].add(m['SysMsgId'])
	return ok(SysMsgDetail={'SysMsgId': m['SysMsgId'], 'MsgTitle': m['MsgTitle'], 'MsgContent': m['MsgContent'],
			'CreateTimeFormat': m['CreateTimeFormat']})


@route('updatesystemsgstate')
def read_system_message(req):
	STORE.users.get(req.int('UserId'), req.user)['ReadMsgs'].add(req.int('SysMsgId'))
	return ok(MsgCode='1')


@route('deletesystemsginfo')
def delete_system_message(req):
	STORE.users.get(req.int('UserId'), req.user)['DeletedMsgs'].add(req.int('SysMsgId'))
	return ok()


@route('clearsystemsg')
def clear_system_messages(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	user['DeletedMsgs'] |= {m['SysMsgId'] for m in COMMUNITY['system_messages']}
	return ok()


@route('notice_list_download')
def notice_list(req):
	"""NotificationMessageActivity: the notices of the exam category that the user has not deleted, newest first."""
	user = STORE.users.get(req.int('UserId'), req.user)
	parent = req.int('SubjectParentId')
	items = [dict({k: n[k] for k in ('ID', 'MsgName', 'CreateTimeFormat', 'SubjectId', 'SubjectParentId', 'WapUrl')},
			IsRead=1 if n['ID'] in user['ReadNotices'] else 0)
			for n in COMMUNITY['notices'] if n['ID'] not in user['DeletedNotices'] and n['SubjectParentId'] in (0, parent)]
	return {'GetAppNoticeListResult': {'S': '1', 'Msg': '', 'AppNoticeList': list(reversed(items))}}


@route('notice_download')
def notice(req):
	n = next((n for n in COMMUNITY['notices'] if n['ID'] == req.int('NoticeId')), None)
	if n is None or n['ID'] in req.user['DeletedNotices']:
		return {'GetAppNoticeResult': {'S': '0', 'Msg': '通知不存在'}}
	return {'GetAppNoticeResult': {'S': '1', 'Msg': '', 'Entity': n}}


@route('updateread_download')
def read_notice(req):
	STORE.users.get(req.int('UserId'), req.user)['ReadNotices'].add(req.int('NoticeId'))
	return {'UpdateAppNoticeById': {'S': '1', 'Msg': ''}}


@route('delsingle_download')
def delete_notice(req):
	STORE.users.get(req.int('UserId'), req.user)['DeletedNotices'].add(req.int('NoticeId'))
	return {'DelAppNoticeByIdResult': {'S': '1', 'Msg': ''}}


@route('recommed_count')
def reply_count(req):
	return ok(ReplyCount=0)


@route('Community_add_Feedback')
def add_feedback(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	text = req.arg('FBContent').strip()
	# a survey may send its score alone (10, 5, 1, -5 or -10; the chat sends 0)
	if not text and not req.arg('FBPicUrl') and not req.int('Score'):
		return fail(0, '反馈内容不能为空')
	STORE.feedback.append({'UserFBId': len(STORE.feedback) + 1, 'FBContent': text, 'FBPicUrl': req.arg('FBPicUrl'),
			'UserId': str(user['UserID']), 'PhotoUrl': user['Portrait'], 'AdminPicUrl': '', 'DateStr': now_str('%Y-%m-%d %H:%M:%S'),
			'IsReply': 0, 'Score': req.arg('Score'), 'Contact': req.arg('Contact')})
	return ok(Msg='提交成功')


@route('community_feedback_list')
def feedback_list(req):
	user = req.user
	# the user's messages (a survey's score alone is none)
	items = [f for f in STORE.feedback if f['UserId'] in ('0', str(user['UserID'])) and (f['FBContent'] or f['FBPicUrl'])]
	items = [{k: f[k] for k in ('UserFBId', 'FBContent', 'FBPicUrl', 'UserId', 'PhotoUrl', 'DateStr', 'IsReply',
			'AdminPicUrl')} for f in reversed(items)]
	index = max(1, req.int('PageIndex', 1))
	return ok(Pager=pager(index, len(items)), FeedbackList=page_of(items, index))


@route('changesex')
def change_sex(req):
	gender = req.int('Gender', -1)
	if gender not in (0, 1):
		return fail(0, '性别有误')
	STORE.users.get(req.int('UserId'), req.user)['Gender'] = gender
	return ok()


@route('change_nickname')
def change_nickname(req):
	"""ChangePersonalInfoActivity: POST UserId, NickName (what url_getuserinfo gives from then on)."""
	nick = req.arg('NickName').strip()
	if not 1 <= len(nick) <= 16:
		return fail(0, '昵称应为1-16个字')
	STORE.users.get(req.int('UserId'), req.user)['NickName'] = nick
	return ok(Msg='修改成功')


@route('change_password')
def change_password(req):
	"""ChangePersonalInfoActivity: POST UserId and the new Password; the old one no longer logs in."""
	password = req.arg('Password').strip()
	if not 6 <= len(password) <= 20:
		return fail(0, '密码必需由6-20位英文字母、数字或特殊符号组成')
	user = STORE.users.get(req.int('UserId'), req.user)
	user['Password'] = md5(password)
	return ok(Msg='修改成功', Password=user['Password'])


UPLOADS = {}


@route('upload_img')
def upload_img(req):
	import base64
	user = STORE.users.get(req.int('UserId'), req.user)
	try:
		data = base64.b64decode(req.arg('FileContent'))
	except ValueError:
		data = b''
	if not data or len(data) > 2 * 1024 * 1024:
		return fail(0, '图片有误')
	name = '%d-%d-%s' % (user['UserID'], len(UPLOADS) + 1, re.sub(r'[^A-Za-z0-9._-]', '', req.arg('FileName')) or 'img.jpg')
	UPLOADS[name] = data
	user['Portrait'] = BASE + 'upload/' + name
	return ok(MsgCode='1', Url=user['Portrait'])


@route('user_evaluation')
def user_evaluation(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	index = max(1, req.int('PageIndex', 1))
	items = list(reversed(user['Reviews']))
	return ok(PageCount=pager(index, len(items))['PageCount'], Pager=pager(index, len(items)),
			UserReviewList=page_of(items, index))


@route('video_review')
def video_review(req):
	user = STORE.users.get(req.int('UserId'), req.user)
	qid = req.int('QuestionId')
	q = QUESTIONS.get(qid)
	if q is None:
		return fail(0, '试题不存在')
	paper, place = paper_place(qid, STORE.papers.get(req.int('PaperId')))
	user['Reviews'].append({'VideoCommentId': len(user['Reviews']) + 1, 'CreateDateFormat': now_str(),
			'MsgContent': req.arg('MsgContent'), 'StarLevel': str(to_float(req.arg('StarLevel'))),
			'OrderNumber': place, 'PaperId': paper['PaperId'] if paper else 0, 'PaperName': paper['PaperName'] if paper else '',
			'QuestionId': str(qid), 'SubjectName': SUBJECT_NAMES.get(q['SubjectId'], ''), 'VId': q.get('VId', ''),
			'ChapterInfo': {'IsToll': 0, 'ExamSiteId': q['ExamSiteId'], 'SubjectId': q['SubjectId']}})
	return ok(Msg='评价成功')


# ====================================================================== pages and files

PAGES = {
	'ad1': ('万题库 · 会计从业', '<p>会计从业资格考试题库，真题、模考、解析一应俱全。</p>'),
	'ad2': ('模考大赛', '<p>会计基础全国模考大赛，每晚20:00开考，报名免费。</p>'),
	'lucky': ('有奖活动', '<p>做题赢奖金：每天答题，随机抽取现金奖励，奖金存入钱包。</p>'),
	'agreement': ('直播班学习协议', '<p>本协议为测试环境的示例文本。</p>'),
	'notice1': ('题库更新', '<p>会计基础题库已按新大纲更新。</p>'),
	'notice2': ('直播班开课提醒', '<p>会计从业直播精讲班本周六开课。</p>'),
	'course301': ('会计从业资格直播精讲班', '<p>12课时，覆盖会计基础全部考点。</p>'),
	'course302': ('财经法规冲刺直播班', '<p>6课时，考前冲刺。</p>'),
	'community': ('微社区', '<p>考友交流、备考经验与资料分享。</p><p><a href="notice1.html">题库更新</a></p>'),
}


@route('VIP_Level')
def vip_level(req):
	return html('会员等级', '<p>当前等级：普通会员（VIP 0）。做题、看课可以提升经验值。</p>')


@route('paper_question_share')
def question_share(req):
	q = QUESTIONS.get(req.int('RealQuestionId'))
	if q is None:
		return html('万题库', '<p>试题不存在</p>')
	options = ''.join('<p>%s. %s</p>' % (k, v) for k, v in q['Options'])
	return html('万题库 · 试题分享', '<p>%s</p>%s' % (q['Content'], options))


@route('zhibo_ke_share', 'share_EntryLoginCallBack')
def share_page(req):
	return html('万题库', '<p>下载万题库，一起备考会计从业资格。</p>')


@route('APPModeSet')
def app_mode_set(req):
	"""The tourist mode and limits (TouristManager): data/home.json's, or what _test_app_mode set for the caller."""
	return dict(REPLIES['APPModeSet'], **req.user.get('AppMode', {}))


@route('_test_app_mode')
def test_app_mode(req):
	"""Not called by the app. The tourist mode and limits url_APPModeSet gives this user (UserId): APPMode (1 a
	tourist is sent to log in, 2 a tourist goes on until a limit), ExerciseCount, LectureCount, VideoCount,
	ZhiBoCount."""
	user = STORE.users.get(req.int('UserId'))
	if user is None:
		return fail(0, 'no such user')
	user['AppMode'] = {k: req.int(k) for k in ('APPMode', 'ExerciseCount', 'LectureCount', 'VideoCount', 'ZhiBoCount')
			if k in req.query or k in req.form}
	return ok()


@route('app_recommend')
def app_recommend(req):
	"""AppRecommmedActivity: the recommended apps but the one asking (App: wantiku or wannengku)."""
	return ok(AppList=[a for a in COMMUNITY['apps'] if a['App'] != req.arg('App')])


@route('app_update')
def app_update(req):
	return REPLIES['app_update']


def media_files():
	colours = {
		'ad1': [(255, 140, 0), (255, 200, 120)], 'ad2': [(30, 120, 220), (140, 200, 255)],
		'avatar': [(120, 120, 120), (200, 200, 200)], 'master': [(60, 160, 90)], 'teacher': [(90, 60, 160)],
		'share': [(255, 90, 60), (255, 255, 255)], 'gift_flower': [(230, 40, 110)], 'gift_clap': [(240, 190, 40)],
		'app': [(0, 150, 200), (255, 255, 255)],
	}
	files = {'video': media.mp4(), 'audio': media.wav(),
			'update': media.update_package(REPLIES['app_update']['VersionCode'], REPLIES['app_update']['VersionName'])}
	for name, c in colours.items():
		w, h = (640, 240) if name.startswith('ad') else (96, 96)
		files['img/' + name] = media.png(w, h, c, stripes=6)
	for func in (7, 12, 16, 20):
		files['img/func_%d' % func] = media.png(96, 96, [(255, 120, 0), (255, 180, 60)], stripes=4)
	for name in SHOP['paid_lists']:     # the banner atop each paid paper list (TipUrl)
		files['img/tip_' + name] = media.png(640, 160, [(255, 102, 0), (255, 220, 160)], stripes=5)
	return files


MEDIA = media_files()


def serve_file(path, headers):
	"""Media and pages that are not JSON endpoints; None when the path is none of them."""
	parts = path.strip('/').split('/', 1)
	if len(parts) != 2:
		return None
	kind, name = parts
	if kind == 'video':
		return ranged(MEDIA['video'], 'video/mp4', headers)
	if kind == 'audio':
		return ranged(MEDIA['audio'], 'audio/wav', headers)
	if kind == 'img':
		data = MEDIA.get('img/' + name.rsplit('.', 1)[0], MEDIA['img/avatar'])
		return Raw(data, 'image/png')
	if kind == 'upload' and name in UPLOADS:
		return Raw(UPLOADS[name], 'image/jpeg')
	if kind == 'update':
		return ranged(MEDIA['update'], 'application/vnd.android.package-archive', headers)
	if kind == 'handout':
		lecture = to_int(name.split('.')[0])
		node = next((n for s in CHAPTERS['trees'] for n in chapter_nodes(s) if n.get('ChapterLectureId') == lecture), None)
		title = node['CourseSiteName'] if node else '讲义'
		return html(title + ' · 讲义', '<p>本讲义为测试环境的示例讲义。</p><ol><li>考点概述</li><li>典型例题</li><li>课后练习</li></ol>')
	if kind == 'page':
		key = name.rsplit('.', 1)[0]
		title, body = PAGES.get(key, ('万题库', '<p>万题库</p>'))
		return html(title, body)
	return None


def ranged(data, content_type, headers):
	"""Whole file, or the part a "Range: bytes=N-[M]" asks for (206 with Content-Range)."""
	spec = headers.get('Range', '')
	m = re.match(r'bytes=(\d*)-(\d*)$', spec.strip())
	base = {'Accept-Ranges': 'bytes'}
	if not m or (not m.group(1) and not m.group(2)):
		return Raw(data, content_type, headers=base)
	size = len(data)
	if m.group(1):
		start = int(m.group(1))
		end = min(int(m.group(2)), size - 1) if m.group(2) else size - 1
	else:
		start = max(0, size - int(m.group(2)))
		end = size - 1
	if start >= size or start > end:
		return Raw(b'', content_type, 416, dict(base, **{'Content-Range': 'bytes */%d' % size}))
	return Raw(data[start:end + 1], content_type, 206, dict(base, **{'Content-Range': 'bytes %d-%d/%d' % (start, end, size)}))


# ====================================================================== HTTP

class Handler(http.server.BaseHTTPRequestHandler):
	server_version = 'TikuStandIn/1.0'
	protocol_version = 'HTTP/1.1'

	def do_GET(self):
		self.handle_any('GET')

	def do_POST(self):
		self.handle_any('POST')

	def do_HEAD(self):
		self.handle_any('HEAD')

	def handle_any(self, method):
		length = to_int(self.headers.get('Content-Length'), 0)
		body = self.rfile.read(length) if length > 0 else b''
		if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
			body = self.read_chunked()
		path, _, query = self.path.partition('?')
		if '&' in path:     # "...name&SecureCode=..." when a SecureCode is appended to an address without '?'
			path, _, extra = path.partition('&')
			query = extra + ('&' + query if query else '')
		name = urllib.parse.unquote(path.strip('/'))
		args = {k: v[-1] for k, v in urllib.parse.parse_qs(query, keep_blank_values=True).items()}
		form = {}
		content_type = self.headers.get('Content-Type', '')
		if method == 'POST' and 'application/x-www-form-urlencoded' in content_type:
			form = {k: v[-1] for k, v in urllib.parse.parse_qs(body.decode('utf-8', 'replace'), keep_blank_values=True).items()}
		try:
			with STORE.lock:
				result = self.dispatch(name, method, args, form, body)
		except Exception as e:  # keep serving; the app sees a failed request
			import traceback
			traceback.print_exc()
			result = Raw(json.dumps({'MsgCode': -1, 'S': 0, 'Msg': 'stand-in error: %s' % e}).encode(), 'application/json', 500)
		self.reply(result, method)

	def read_chunked(self):
		body = b''
		while True:
			size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
			if size == 0:
				while self.rfile.readline() not in (b'\r\n', b'\n', b''):
					pass
				return body
			body += self.rfile.read(size)
			self.rfile.readline()

	def dispatch(self, name, method, args, form, body):
		fn = ROUTES.get(name)
		if fn is not None:
			return fn(Request(name, method, args, form, body, self.headers))
		if name in REPLIES:
			return copy.deepcopy(REPLIES[name])
		found = serve_file(name, self.headers)
		if found is not None:
			return found
		return Raw(json.dumps({'MsgCode': -404, 'S': 0, 'Msg': 'unknown endpoint: ' + name}).encode(), 'application/json', 404)

	def reply(self, result, method):
		if not isinstance(result, Raw):
			result = Raw(json.dumps(result, ensure_ascii=True).encode('ascii'), 'application/json; charset=utf-8')
		self.send_response(result.status)
		self.send_header('Content-Type', result.content_type)
		self.send_header('Content-Length', str(len(result.body)))
		for k, v in result.headers.items():
			self.send_header(k, v)
		self.end_headers()
		if method != 'HEAD':
			try:
				self.wfile.write(result.body)
			except (BrokenPipeError, ConnectionResetError):
				pass

	def log_message(self, fmt, *args):
		sys.stderr.write('%s %s\n' % (self.log_date_time_string(), fmt % args))


class Server6(http.server.ThreadingHTTPServer):
	address_family = socket.AF_INET6


def main():
	servers = []
	for host in HOSTS:
		try:
			cls = Server6 if ':' in host else http.server.ThreadingHTTPServer
			servers.append(cls((host, PORT), Handler))
		except OSError as e:
			if not servers and ':' not in host:
				sys.exit('stand-in: cannot listen on %s:%d: %s' % (host, PORT, e))
	for s in servers:
		s.daemon_threads = True
	for s in servers[1:]:
		threading.Thread(target=s.serve_forever, daemon=True).start()
	sys.stderr.write('backend stand-in on %s (%d endpoints); Ctrl-C stops it\n' % (BASE, len(ROUTES) + len(REPLIES)))
	try:
		servers[0].serve_forever()
	except KeyboardInterrupt:
		pass


if __name__ == '__main__':
	main()
