#!/usr/bin/env python3
# regenerates README sections between <!-- stubs --> / <!-- leftout --> markers
import os, re, subprocess, collections
os.chdir(os.environ.get('WOCHU_ROOT', '/work/main'))
r = open('README.md').read()
groups = collections.OrderedDict()
KIND = [
 ('stubs/backend', "backend stand-in for the shop's API server (state seeded from shop-data.json)"),
 ('stubs/org/simple/eventbus', 'AndroidEventBus (working replacement)'),
 ('stubs/com/apkfuns/logutils', 'LogUtils (working replacement, to android.util.Log)'),
 ('stubs/com/bumptech/glide', 'Glide 3 API (working replacement, hands on to Universal Image Loader)'),
 ('stubs/com/opensource/pulltorefresh', 'pull-to-refresh list and scroll views (working replacement)'),
 ('stubs/com/scwang/smartrefresh', 'SmartRefreshLayout (working replacement)'),
 ('stubs/com/recker/flybanner', 'FlyBanner (working replacement)'),
 ('stubs/com/opensource/custombanner', 'CustomBanner (working replacement)'),
 ('stubs/com/opensource/flowlayout', 'FlowLayout (working replacement)'),
 ('stubs/com/opensource/wheelview', 'WheelView (working replacement)'),
 ('stubs/net/lucode/hackware/magicindicator', 'MagicIndicator (working replacement)'),
 ('stubs/com/bigkoo/pickerview', 'PickerView options picker (working replacement)'),
 ('stubs/top/zibin/luban', 'Luban image compression (working replacement, Bitmap)'),
 ('stubs/com/tbruyelle/rxpermissions2', 'RxPermissions (working replacement)'),
 ('stubs/com/growingio', 'GrowingIO analytics (stand-in; VdsAgent makes each wrapped call)'),
 ('stubs/com/tendcloud', 'TalkingData analytics (stand-in)'),
 ('stubs/com/baidu/mobstat', 'Baidu mobile statistics (stand-in)'),
 ('stubs/com/reyun', 'Reyun tracking (stand-in)'),
 ('stubs/com/igexin', 'Getui push (stand-in)'),
 ('stubs/com/lorvirex', 'MagicWindow marketing and deep links (stand-in)'),
 ('stubs/com/meituan/android/walle', 'Walle channel reader (stand-in)'),
 ('stubs/com/baidu', 'Baidu map, location and search (stand-in)'),
 ('stubs/com/sina/weibo', 'Weibo share SDK (stand-in)'),
 ('stubs/com/tencent/mm', 'WeChat share and pay SDK, old com.tencent.mm.sdk (stand-in, answers unpaid)'),
 ('stubs/com/tencent/tauth', 'QQ SDK (stand-in)'),
 ('stubs/com/tencent/connect', 'QQ share SDK (stand-in)'),
 ('stubs/com/alipay', 'Alipay SDK (stand-in, answers unpaid)'),
 ('stubs/com/opensource/pay/cordova/alipay', 'Alipay order string helpers (stand-in, unsigned)'),
 ('stubs/com/unionpay', 'UnionPay SDK (stand-in, answers unpaid)'),
 ('stubs/com/bestpay', 'BestPay SDK (stand-in, answers unpaid)'),
 ('stubs/com/example/caller', 'ABC bank caller (stand-in, answers unpaid)'),
 ('stubs/cmb', 'CMB bank keyboard (stand-in)'),
 ('stubs/cn/com/cmbcpay', 'CMBC pay init (stand-in)'),
 ('stubs/com/ccb', 'CCB security and JS bridge (stand-in)'),
 ('stubs/com/brivono', 'face and OCR libraries (stand-in; the device is not rebuilt)'),
 ('stubs/com/intsig', 'ID/bank card scanning (stand-in; the device is not rebuilt)'),
 ('stubs/com/lidroid', 'xUtils HTTP types (stand-in)'),
 ('stubs/com/wonderkiln/camerakit', 'CameraKit camera view (stand-in; the camera is a device)'),
 ('stubs/com/tencent/mapsdk', 'Tencent map SDK (stand-in; the map is a renderer)'),
 ('stubs/com/tencent/tencentmap', 'Tencent map SDK (stand-in; the map is a renderer)'),
 ('stubs/com/tencent/map/geolocation', 'Tencent location SDK (stand-in; location is a device: it hands on the device's last fix)'),
 ('stubs/com/tencent/lbssearch', 'Tencent place search (stand-in; asks the backend stand-in\'s map-search paths)'),
 ('stubs/cn/jpush', 'old JPush SDK (stand-in; push is a service)'),
 ('stubs/com/alibaba/sdk/android/oss', 'old Aliyun OSS 1.x API (working replacement; the backend stand-in keeps the objects)'),
 ('stubs/com/opensource/zxing', 'ZXing capture screen (stand-in; the camera is a device)'),
 ('stubs/com/pellevo/slidingmenu', 'SlidingMenu (working replacement, no drag gestures)'),
 ('stubs/com/pellevo/me/imid/swipebacklayout', 'SwipeBackLayout (working replacement)'),
]
files = sorted(subprocess.run('find stubs -type f', shell=True, capture_output=True, text=True).stdout.split())
out = collections.OrderedDict((k, []) for k, _ in KIND)
other = []
for f in files:
    for k, _ in KIND:
        if f.startswith(k + '/'):
            out[k].append(f); break
    else:
        other.append(f)
lines = []
for k, d in KIND:
    if out[k]:
        lines.append('- %s: %s' % (d, ', '.join('`%s`' % f[len('stubs/'):] for f in out[k])))
for f in other:
    lines.append('- `%s`' % f)
stubs = '\n'.join(lines)
left = subprocess.run(['python3', 'build/dev/leftout.py'], capture_output=True, text=True).stdout.rstrip()
r = re.sub(r'<!-- stubs -->.*?<!-- /stubs -->', lambda m: '<!-- stubs -->\n' + stubs + '\n<!-- /stubs -->', r, flags=re.S)
r = re.sub(r'<!-- leftout -->.*?<!-- /leftout -->', lambda m: '<!-- leftout -->\n' + left + '\n<!-- /leftout -->', r, flags=re.S)
open('README.md', 'w').write(r)
