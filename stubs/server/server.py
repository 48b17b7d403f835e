#!/usr/bin/env python3
"""Stand-in for the app's backend server, which can't be had here (the calls are in CALLS below).

Serves every call the app makes on localhost, computing each answer from stubs/server/data.json
(read at start) and the request; changes are kept in memory only. Its SMS part is a stand-in that
prints the new password on the console, and its billing part always answers 未支付.

    python3 stubs/server/server.py [port]      # port 8080 by default
"""
import json
import os
import random
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json'), encoding='utf-8'))
TOKENS = {}      # token -> account id
UPLOADS = set()  # picture ids given by uploadFile
TRACKS = {}      # account id -> [(lng, lat)]
FEEDBACK = []
ORDER_FIELDS_HIDDEN = ('account', 'type', 'finished')


class Failure(Exception):
    pass


def ok(data=None, msg='操作成功', **extra):
    answer = {'status': 1, 'msg': msg, 'data': data}
    answer.update(extra)
    return answer


def need(form, name, msg):
    value = form.get(name, '').strip()
    if not value:
        raise Failure(msg)
    return value


def account_of(form):
    account_id = TOKENS.get(form.get('token', ''))
    if account_id is None:
        raise Failure('请先登录')
    return next(a for a in DATA['accounts'] if a['id'] == account_id)


def order_of(form, account):
    for order in DATA['orders']:
        if order['id'] == form.get('id') and order['account'] == account['id']:
            return order
    raise Failure('订单不存在')


def order_row(order):
    return {k: order[k] for k in ('id', 'model', 'name', 'address', 'setup_time')}


def login(form):
    for account in DATA['accounts']:
        if account['mobile'] == form.get('mobile') and account['password'] == form.get('password'):
            token = secrets.token_hex(16)
            TOKENS[token] = account['id']
            data = {k: account.get(k) for k in ('id', 'user_type', 'username', 'mobile', 'avatar_url', 'work_number')}
            return ok(data, '登录成功', token=token)
    raise Failure('账号或密码错误')


def register(form):
    if not all(form.get(k, '').strip() for k in ('mobile', 'username', 'password')):
        raise Failure('请填写完整')
    if any(a['mobile'] == form['mobile'] for a in DATA['accounts']):
        raise Failure('手机号已注册')
    DATA['accounts'].append({
        'id': str(max(int(a['id']) for a in DATA['accounts']) + 1), 'mobile': form['mobile'],
        'username': form['username'], 'password': form['password'], 'user_type': '1', 'avatar_url': '',
        'work_number': None, 'address': '', 'service_area': [], 'authentication': '0',
        'authentication_date': '', 'remain': 0})
    return ok(msg='注册成功')


def forget_password(form):
    for account in DATA['accounts']:
        if account['mobile'] == form.get('mobile'):
            account['password'] = '%06d' % random.randrange(1000000)
            print('SMS to %s: %s' % (account['mobile'], account['password']), flush=True)
            return ok(msg='新密码已发送到您的手机')
    raise Failure('手机号未注册')


def get_info(form):
    account = account_of(form)
    return ok({k: account[k] for k in ('id', 'username', 'mobile', 'address', 'service_area',
                                       'authentication', 'authentication_date')})


def logout(form):
    account_of(form)
    del TOKENS[form['token']]
    return ok(msg='已退出登录')


def edit_password(form):
    account = account_of(form)
    if account['password'] != form.get('old_password'):
        raise Failure('原密码错误')
    account['password'] = need(form, 'password', '请填写新密码')
    return ok(msg='密码修改成功')


def feedback(form):
    account = account_of(form)
    FEEDBACK.append((account['id'], need(form, 'content', '内容不能为空')))
    return ok(msg='感谢您的反馈')


def remain(form):
    return ok({'remain': '%.2f' % account_of(form)['remain']})


def index(form):
    account = account_of(form)
    unread = [m for m in DATA['messages'] if m['account'] == account['id'] and not m['read']]
    return ok({'msg_number': len(unread)})


def message(form):
    account = account_of(form)
    mine = sorted((m for m in DATA['messages'] if m['account'] == account['id']),
                  key=lambda m: m['create_time'], reverse=True)
    for m in mine:
        m['read'] = True
    return ok([{k: m[k] for k in ('title', 'content', 'create_time')} for m in mine])


def information(form):
    account_of(form)
    return ok(DATA['notices'])


def get_location(form):
    account_of(form)
    lng, lat = float(form['lng']), float(form['lat'])
    nearest = min(DATA['provinces'], key=lambda p: (p['lng'] - lng) ** 2 + (p['lat'] - lat) ** 2)
    return ok({'province': nearest['province']})


def post_location(form):
    account = account_of(form)
    TRACKS.setdefault(account['id'], []).append((float(form['lng']), float(form['lat'])))
    return ok()


def upload_file(form):
    account_of(form)
    if not form.get('file'):
        raise Failure('请选择文件')
    picture_id = str(len(UPLOADS) + 1)
    UPLOADS.add(picture_id)
    return ok({'id': picture_id}, '上传成功')


def setup_index(form):
    account = account_of(form)
    return ok([order_row(o) for o in DATA['orders'] if o['account'] == account['id']
               and str(o['type']) == form.get('type') and not o['finished']])


def setup_view(form):
    order = order_of(form, account_of(form))
    return ok({k: v for k, v in order.items() if k not in ORDER_FIELDS_HIDDEN})


def finish_order(form):
    order = order_of(form, account_of(form))
    optional = tuple(name for name in ('exception_picture', 'material_picture') if name in form)
    for name in ('before_picture', 'machine_picture', 'code_picture') + optional:
        if form.get(name) not in UPLOADS:
            raise Failure('图片不存在')
    order.update(finished=True, is_elevator=form.get('is_elevator'), code=form.get('code'),
                 floor=form.get('floor'), setup_exception=form.get('setup_exception'))
    return ok(msg='保存成功')


def refuse_order(form):
    account = account_of(form)
    reason = need(form, 'reason', '请填写拒单原因')
    order = order_of(form, account)
    order.update(type=3, refuse_reason=reason)
    return ok(msg='拒单成功')


def logistics(form):
    account_of(form)
    for entry in DATA['logistics']:
        if entry['logistics_no'] == form.get('logistics_no') and entry['logistics_company'] == form.get('logistics_company'):
            return ok(sorted(entry['traces'], key=lambda t: t['time'], reverse=True))
    raise Failure('暂无物流信息')


def my_order(form):
    account = account_of(form)
    done = [o for o in DATA['orders'] if o['account'] == account['id'] and o['finished']]
    return ok({'count': len(done), 'total': '%.2f' % sum(float(o['price']) for o in done)})


def my_order_list(form):
    account = account_of(form)
    return ok([order_row(o) for o in DATA['orders'] if o['account'] == account['id'] and o['finished']])


def insurance_types(model):
    return [DATA['no_insurance']] + DATA['insurance_types'].get(model or '', [])


def insurance_type(form):
    return ok(insurance_types(form.get('model')))


def create_order(form):
    order = order_of(form, account_of(form))
    chosen = [t for t in insurance_types(order['model'])[1:] if t['id'] == form.get('insurance_id')]
    if not chosen:
        raise Failure('延保类型不存在')
    order['insuran_info'] = {'status': 3, 'info': dict(chosen[0], sn='')}
    return ok(msg='订单已创建')


def pay(form):
    order_of(form, account_of(form))
    raise Failure('未支付')


def bind(form):
    order = order_of(form, account_of(form))
    sn = need(form, 'sn', '请填写产品编码')
    if order['insuran_info']['status'] != 1:
        raise Failure('延保未支付')
    order['insuran_info']['status'] = 2
    order['insuran_info']['info']['sn'] = sn
    return ok(msg='绑定成功')


CALLS = {
    '/mobile/user/login': login, '/mobile/user/register': register,
    '/mobile/user/forgetPassword': forget_password, '/mobile/user/getInfo': get_info,
    '/mobile/user/logout': logout, '/mobile/user/editPassword': edit_password,
    '/mobile/user/feedback': feedback, '/mobile/user/remain': remain, '/api/index': index,
    '/mobile/index/message': message, '/mobile/index/information': information,
    '/mobile/index/getLocation': get_location, '/mobile/mechanic/postLocation': post_location,
    '/mobile/index/uploadFile': upload_file, '/mobile/setup/index': setup_index,
    '/mobile/setup/view': setup_view, '/mobile/setup/finishOrder': finish_order,
    '/mobile/setup/refuseOrder': refuse_order, '/mobile/setup/logistics': logistics,
    '/mobile/setup/myOrder': my_order, '/mobile/setup/myOrderList': my_order_list,
    '/mobile/warranty/insuranceType': insurance_type, '/mobile/warranty/createOrder': create_order,
    '/mobile/warranty/pay': pay, '/mobile/warranty/bind': bind,
}


def multipart(body, content_type):
    """Form fields of a multipart body; a file field's value is its bytes."""
    boundary = content_type.split('boundary=', 1)[1].strip('"').encode()
    form = {}
    for part in body.split(b'--' + boundary)[1:-1]:
        head, _, value = part.strip(b'\r\n').partition(b'\r\n\r\n')
        name = head.split(b'name="', 1)[1].split(b'"', 1)[0].decode()
        form[name] = value if b'filename=' in head else value.decode()
    return form


class Handler(BaseHTTPRequestHandler):
    def answer(self, path, form):
        call = CALLS.get(path)
        if call is None:
            self.send_error(404)
            return
        try:
            result = call(form)
        except Failure as failure:
            result = {'status': 0, 'msg': str(failure), 'data': None}
        body = json.dumps(result, ensure_ascii=False).encode()
        self.send_response(200)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlparse(self.path)
        if url.path != '/api/index':
            self.send_error(405)
            return
        self.answer(url.path, {k: v[0] for k, v in parse_qs(url.query, keep_blank_values=True).items()})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0)))
        content_type = self.headers.get('Content-Type', '')
        if content_type.startswith('multipart/form-data'):
            form = multipart(body, content_type)
        else:
            form = {k: v[0] for k, v in parse_qs(body.decode(), keep_blank_values=True).items()}
        self.answer(urlparse(self.path).path, form)


if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print('backend stand-in on http://localhost:%d' % port, flush=True)
    ThreadingHTTPServer(('localhost', port), Handler).serve_forever()
