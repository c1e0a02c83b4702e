#!/usr/bin/env python3
"""Stand-in for the app's backend, for local runs only (not the real service).

Run: python3 stubs/server/server.py PORT   -> listens on 127.0.0.1:PORT.
Data lives in memory, loaded from seed.json beside this file at start; nothing is written back.
Every POST is routed by the last segment of its path, whatever the host. Bodies may be
form-url-encoded or multipart/form-data; an uploaded part named shop_banner is saved under
<tmp>/stub-server-uploads/img/Customer/Banner/ and that relative path becomes the shop banner.
One-time codes (forgot password, visit confirmation) are printed to stdout instead of sent.
"""
import json, os, random, re, secrets, sys, tempfile, threading
from datetime import datetime
from email.parser import BytesParser
from email.policy import HTTP
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
UPLOADS = os.path.join(tempfile.gettempdir(), 'stub-server-uploads')
BANNER_DIR = 'img/Customer/Banner'
VISIT_NAMES = {'1': 'Sales', '2': 'Collection', '3': 'Enquiry'}
LOCK = threading.Lock()
DB = {}


def log(*a):
    print(*a, flush=True)


def today():
    return datetime.now().strftime('%Y-%m-%d')


def now():
    return datetime.now().strftime('%Y-%m-%d %H:%M:%S')


def money(v):
    try:
        return '%.2f' % float(v or 0)
    except ValueError:
        return '0.00'


def code6():
    return '%06d' % random.randint(0, 999999)


def fail(msg):
    return {'status': 'failed', 'msg': msg}


def pick(d, keys):
    return {k: d.get(k, '') for k in keys}


def executive(f):
    return next((e for e in DB['executives'] if e['executive_id'] == f.get('executive_id', '')), None)


def customer(cid):
    return next((c for c in DB['customers'] if str(c['customer_id']) == str(cid)), None)


def route_of(eid):
    return next((r for r in DB['routes'] if r['executive_id'] == eid), None)


def visits(eid, day):
    return [v for v in DB['visits'] if v['executive_id'] == eid and v['date'] == day]


def visit_row(v):
    """A visit with every key ReportModel.ExecutiveVisitList reads."""
    c, e = customer(v['customer_id']) or {}, executive(v) or {}
    reason = next((r['name'] for r in DB['enquiry_reasons'] if r['id'] == v['customer_enquiry_id']), '')
    return {'customer_name': c.get('customer_name', ''), 'customer_id': str(v['customer_id']),
            'customer_code': c.get('customer_code', ''), 'date': v['date'],
            'bill_amount': v['bill_amount'], 'collected_amount': v['collected_amount'],
            'balance_amount': v['balance_amount'], 'visit_type': v['visit_type'],
            'visit_name': VISIT_NAMES[v['visit_type']], 'transaction_id': v['transaction_id'],
            'transaction_type': v['trans_type'], 'customer_enquiry': reason if v['visit_type'] == '3' else '',
            'executive_name': e.get('name', ''), 'comments': v['comments'], 'updated_at': v['updated_at']}


TRACK_KEYS = ['customer_code', 'customer_name', 'visit_type', 'visit_name', 'transaction_type', 'collected_amount',
              'bill_amount', 'balance_amount', 'comments', 'updated_at', 'visited_note']
CUSTOMER_KEYS = ['customer_code', 'owner_name', 'customer_name', 'mobile', 'landline', 'email', 'address',
                 'owner_address', 'balance_amount', 'reward_points', 'route_id', 'shop_banner', 'location_flag']


# ---- handlers: each takes the request fields (dict of str) and uploaded files, returns a dict ----

def login(f, _):
    e = next((e for e in DB['executives'] if e['phone'] == f.get('username', '')), None)
    if not e or e['password'] != f.get('password', ''):
        return fail('Invalid username or password')
    d = pick(e, ['executive_id', 'name', 'email', 'phone', 'is_admin'])
    d['token'] = secrets.token_hex(16)
    return {'status': 'success', 'msg': 'Login successful', 'data': d}


def forgot(f, _):
    e = next((e for e in DB['executives'] if e['phone'] == f.get('phone', '')), None)
    if not e:
        return fail('This phone number is not registered')
    otp = code6()
    log('[sms] password reset code for %s: %s' % (e['phone'], otp))
    return {'status': 'success', 'msg': 'OTP sent to your mobile number', 'phone': e['phone'], 'otp': otp}


def reset(f, _):
    e = next((e for e in DB['executives'] if e['phone'] == f.get('phone', '')), None)
    if not e:
        return fail('This phone number is not registered')
    if not f.get('password'):
        return fail('Password must not be empty')
    e['password'] = f['password']
    return {'status': 'success', 'msg': 'Password changed successfully'}


def todays_route(f, _):
    e = executive(f)
    if not e:
        return fail('Unknown executive')
    r = route_of(e['executive_id'])
    if not r:
        return fail('No route assigned to this executive')
    seen = {str(v['customer_id']) for v in visits(e['executive_id'], today())}
    rows = []
    for cid in r['customer_ids']:
        c = customer(cid)
        if c:
            rows.append(dict(pick(c, ['customer_name', 'owner_name', 'address', 'customer_code']),
                             customer_id=int(c['customer_id']), status=1 if str(cid) in seen else 0))
    done = sum(x['status'] for x in rows)
    return {'status': 'success', 'route_name': r['route_name'], 'total_customer': len(rows),
            'total_completed': done, 'total_pending': len(rows) - done, 'customer_list': rows}


def customer_details(f, _):
    c = customer(f.get('customer_id', ''))
    if not executive(f) or not c:
        return fail('Unknown executive or customer')
    return dict(pick(c, CUSTOMER_KEYS), status='success')


def enquiry_list(f, _):
    if not executive(f):
        return fail('Unknown executive')
    return {'status': 'success', 'enquiry_list': [pick(r, ['id', 'name']) for r in DB['enquiry_reasons']]}


def save_visit(f, _):
    e, c = executive(f), customer(f.get('customer_id', ''))
    if not e or not c:
        return fail('Unknown executive or customer')
    vt = f.get('visit_type', '')
    if vt not in VISIT_NAMES:
        return fail('Unknown visit type')
    if f.get('allow_flag') == '0':
        if not f.get('mobile'):
            return fail('No mobile number to send the OTP to')
        otp = code6()
        log('[sms] visit confirmation code for %s: %s' % (f['mobile'], otp))
        return {'status': 'success', 'msg': 'OTP sent to the customer', 'otp': otp}
    if f.get('allow_flag') != '1':
        return fail('allow_flag must be 0 or 1')
    if vt == '3' and not any(r['id'] == f.get('customer_enquiry_id') for r in DB['enquiry_reasons']):
        return fail('Choose an enquiry reason')
    tt = '' if vt == '3' else f.get('trans_type', '')
    if vt != '3' and tt not in ('1', '2', '3'):
        return fail('Unknown transaction type')
    tid = ''
    if vt != '3':
        DB['next_transaction'] += 1
        tid = 'TXN%s%05d' % (datetime.now().strftime('%Y%m%d'), DB['next_transaction'])
    DB['visits'].append({
        'executive_id': e['executive_id'], 'customer_id': str(c['customer_id']), 'route_id': f.get('route_id', ''),
        'visit_type': vt, 'trans_type': tt, 'transaction_id': tid,
        'customer_enquiry_id': f.get('customer_enquiry_id', '') if vt == '3' else '',
        'comments': f.get('comments', ''), 'collected_amount': money(f.get('collected_amount')),
        'bill_amount': money(f.get('bill_amount')), 'balance_amount': money(f.get('balance_amount')),
        'latitude': f.get('visiter_latitude', ''), 'longitude': f.get('visiter_longitude', ''),
        'date': today(), 'updated_at': now()})
    c['balance_amount'] = money(f.get('balance_amount'))
    try:
        add = int(float(f.get('add_reward_points') or 0))
        c['reward_points'] = str(int(float(c.get('reward_points') or 0)) + add)
    except ValueError:
        pass
    out = {'status': 'success', 'msg': '%s recorded' % VISIT_NAMES[vt]}
    if tid:
        out['trans_id'] = tid
    return out


def report(f, _):
    e = executive(f)
    if not e:
        return fail('Unknown executive')
    rows = [visit_row(v) for v in visits(e['executive_id'], today())]
    sums = {t: sum(float(r['collected_amount']) for r in rows if r['transaction_type'] == t) for t in '123'}
    return {'status': 'success', 'executive_visit_list': rows, 'cash_sum_payment': money(sums['3']),
            'card_sum_payment': money(sums['2']), 'online_sum_payment': money(sums['1']),
            'total_sum_payment': money(sum(sums.values()))}


def visit_track(f, _):
    e = executive(f)
    if not e:
        return fail('Unknown executive')
    day = f.get('date') or today()
    try:
        datetime.strptime(day, '%Y-%m-%d')
    except ValueError:
        return fail('date must be YYYY-MM-DD')
    done = visits(e['executive_id'], day)
    seen = {v['customer_id'] for v in done}
    visited = [pick(dict(visit_row(v), visited_note='Visited at ' + v['updated_at'][11:16]), TRACK_KEYS) for v in done]
    r = route_of(e['executive_id'])
    not_visited = []
    for cid in (r['customer_ids'] if r else []):
        c = customer(cid)
        if c and str(cid) not in seen:
            not_visited.append(dict(pick({}, TRACK_KEYS), customer_code=c['customer_code'],
                                    customer_name=c['customer_name'], visit_type='0', visit_name='Not Visited',
                                    balance_amount=c['balance_amount'], visited_note='Not visited on ' + day))
    return {'status': 'success', 'executive_visited_list': visited, 'executive_notvisited_list': not_visited}


def store_banner(files):
    data = files.get('shop_banner')
    if not data:
        return None
    base = re.sub(r'[^A-Za-z0-9._-]', '_', os.path.basename(data[0].replace('\\', '/'))).lstrip('.')
    name = '%s-%s' % (secrets.token_hex(4), base or 'banner.jpg')
    os.makedirs(os.path.join(UPLOADS, BANNER_DIR), exist_ok=True)
    with open(os.path.join(UPLOADS, BANNER_DIR, name), 'wb') as out:
        out.write(data[1])
    return BANNER_DIR + '/' + name


def add_lead(f, files):
    e = executive(f)
    if not e:
        return fail('Unknown executive')
    if not (f.get('customer_name') and f.get('owner_name') and f.get('mobile')):
        return fail('Customer name, owner name and mobile are required')
    lead = {k: f.get(k, '') for k in ['owner_name', 'customer_name', 'address', 'mobile', 'email', 'owner_address',
                                      'postal_code', 'landline', 'latitude', 'longitude', 'reward_points']}
    lead.update(executive_id=e['executive_id'], date=today(), status='0',
                shop_banner=store_banner(files) or BANNER_DIR + '/default-shop.jpg')
    DB['leads'].append(lead)
    return {'status': 'success', 'msg': 'Lead submitted for approval'}


def save_edit(f, files):
    e, c = executive(f), customer(f.get('customer_id', ''))
    if not e or not c:
        return fail('Unknown executive or customer')
    for k in ['owner_name', 'customer_name', 'address', 'mobile', 'email', 'owner_address', 'postal_code', 'landline']:
        if k in f:
            c[k] = f[k]
    for k in ['latitude', 'longitude']:
        v = f.get('updated_' + k) or f.get(k)
        if v and v != 'null':
            c[k] = v
    c['location_flag'] = '0'
    banner = store_banner(files)
    if banner:
        c['shop_banner'] = banner
    DB['edits'].append(dict(pick(c, ['customer_code', 'owner_name', 'customer_name', 'address']),
                            executive_id=e['executive_id'], customer_id=str(c['customer_id']), date=today(), status='0'))
    return {'status': 'success', 'msg': 'Customer details updated'}


def my_leads(f, _):
    if not executive(f):
        return fail('Unknown executive')
    rows = [pick(x, ['owner_name', 'customer_name', 'address', 'date', 'status'])
            for x in DB['leads'] if x['executive_id'] == f['executive_id']]
    return {'status': 'success', 'my_lead_list': rows}


def my_edits(f, _):
    if not executive(f):
        return fail('Unknown executive')
    rows = [pick(x, ['customer_code', 'owner_name', 'customer_name', 'address', 'date', 'status'])
            for x in DB['edits'] if x['executive_id'] == f['executive_id']]
    return {'status': 'success', 'my_edit_list': rows}


def executive_list(f, _):
    keys = ['executive_id', 'name', 'phone', 'address', 'executive_code', 'profile_img']
    return {'status': 'success', 'executive_list': [pick(e, keys) for e in DB['executives']]}


ROUTES = {
    'mecool_Executive_login': login, 'mecool_Forgotpassword': forgot, 'mecool_Resetpassword': reset,
    'mecool_GetTodaysRoute': todays_route, 'mecool_GetCustomerDetails': customer_details,
    'mecool_GetCustomerEnquiryList': enquiry_list, 'mecool_SaveExecutiveVisitData': save_visit,
    'mecool_GetExecutiveDailyDetailList': report, 'mecool_GetMyLeadDetails': my_leads,
    'mecool_MecoolGetMyEditDetails': my_edits, 'mecool_GetExecutiveList': executive_list,
    'mecool_GetExecutiveVisitTrack': visit_track, 'mecool_AddNewLeadDetails': add_lead,
    'mecool_SaveEditedCustomerDetails': save_edit,
}


def parse_body(ctype, body):
    """Returns (fields, files); files maps a part name to (filename, bytes)."""
    fields, files = {}, {}
    if ctype.lower().startswith('multipart/'):
        # Split by hand so file bytes stay exact (the app's text parts are themselves labelled
        # multipart/form-data, which confuses a whole-body MIME parse); email parses part headers.
        boundary = BytesParser(policy=HTTP).parsebytes(b'Content-Type: ' + ctype.encode('latin-1') + b'\r\n\r\n',
                                                       headersonly=True).get_param('boundary')
        for seg in body.split(b'--' + boundary.encode('latin-1'))[1:]:
            if seg.startswith(b'--'):
                break
            head, _, data = seg.lstrip(b'\r\n').partition(b'\r\n\r\n')
            data = data[:-2] if data.endswith(b'\r\n') else data
            hdr = BytesParser(policy=HTTP).parsebytes(head + b'\r\n\r\n', headersonly=True)
            name = hdr.get_param('name', header='content-disposition')
            if hdr.get_filename() is not None:
                files[name] = (hdr.get_filename(), data)
            elif name:
                fields[name] = data.decode('utf-8', 'replace')
    else:
        for k, v in parse_qs(body.decode('utf-8', 'replace'), keep_blank_values=True).items():
            fields[k] = v[0]
    return fields, files


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, obj):
        data = json.dumps(obj).encode()
        self.send_response(code)
        self.send_header('Content-Type', 'application/json; charset=utf-8')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_POST(self):
        name = urlsplit(self.path).path.rstrip('/').rsplit('/', 1)[-1]
        body = self.rfile.read(int(self.headers.get('Content-Length') or 0))
        handler = ROUTES.get(name)
        if not handler:
            return self.reply(404, fail('Unknown service ' + name))
        try:
            fields, files = parse_body(self.headers.get('Content-Type', ''), body)
            with LOCK:
                out = handler(fields, files)
        except Exception as ex:  # keep serving; report the fault as JSON
            log('[error] %s: %r' % (name, ex))
            return self.reply(500, fail('Server error'))
        log('[%s] %s -> %s' % (name, {k: v for k, v in fields.items() if k != 'password'}, out.get('status')))
        self.reply(200, out)

    def log_message(self, fmt, *args):
        pass


def main():
    if len(sys.argv) != 2:
        sys.exit('usage: python3 server.py PORT')
    with open(os.path.join(HERE, 'seed.json')) as fh:
        DB.update(json.load(fh))
    for k in ('visits', 'leads', 'edits'):
        DB.setdefault(k, [])
    DB.setdefault('next_transaction', 0)
    srv = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    log('stand-in backend on http://127.0.0.1:%d (uploads in %s)' % (srv.server_port, UPLOADS))
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()
