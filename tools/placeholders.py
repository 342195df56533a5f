#!/usr/bin/env python3
"""Writes a plain placeholder PNG (one solid shape) for every mipmap/drawable the code or the layouts name and
src/main/res lacks. Colours: checked/selected states accent, unchecked/normal states grey, backgrounds light,
other art a mid colour picked from the name, so that states and things can be told apart and text stays readable."""
import glob, os, re, struct, zlib, hashlib, colorsys
B = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = B + '/src/main/res'
used = set()
for f in glob.glob(B + '/src/main/java/**/*.*', recursive=True) + glob.glob(B + '/stubs/**/*.*', recursive=True):
    if f.endswith(('.java', '.kt')):
        used |= set(re.findall(r'\bR\.(mipmap|drawable)\.([A-Za-z0-9_]+)', open(f, encoding='utf-8').read()))
for f in glob.glob(RES + '/**/*.xml', recursive=True):
    used |= set(re.findall(r'@(mipmap|drawable)/([A-Za-z0-9_]+)', open(f, encoding='utf-8').read()))
have = {(os.path.basename(os.path.dirname(f)).split('-')[0], os.path.basename(f).split('.')[0]) for f in glob.glob(RES + '/*/*')}

def png(w, h, pix):
    raw = b''.join(b'\0' + bytes(sum((list(pix(x, y)) for x in range(w)), [])) for y in range(h))
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')

def colour(name):
    n = name.lower()
    if re.search(r'uncheck|unselect|normal|_off|_no\b|_un|gray|grey|disable', n): return (187, 187, 187)
    if re.search(r'check|select|_on\b|press|_yes|light', n): return (255, 90, 126)
    if re.search(r'bg|background|back_|shape|corner', n): return (242, 236, 250)
    h = int(hashlib.md5(n.encode()).hexdigest()[:4], 16) / 65535.0
    return tuple(int(c * 255) for c in colorsys.hsv_to_rgb(h, 0.55, 0.85))

made = 0
for typ, name in sorted(used):
    if (typ, name) in have:
        continue
    c = colour(name)
    bg = re.search(r'bg|background|shape|corner', name.lower())
    size = 48
    r = size / 2.0
    pix = (lambda x, y: c + (255,)) if bg else (lambda x, y: c + (255,) if (x - r + .5) ** 2 + (y - r + .5) ** 2 <= r * r else (0, 0, 0, 0))
    d = '%s/%s' % (RES, typ)
    os.makedirs(d, exist_ok=True)
    open('%s/%s.png' % (d, name), 'wb').write(png(size, size, pix))
    made += 1
print('placeholders written:', made)
