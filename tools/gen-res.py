#!/usr/bin/env python3
"""Generates src/main/res: a placeholder for every resource name the code uses.

Reads the code under src/main/java (Java and Kotlin) and the fixed id tables
com/ixbebex/ZHChat/R$id.java, R$drawable.java, R$mipmap.java; writes values/ (strings, colours,
dimens, ids, styles, attrs, drawables, public), layout/ (one file per R.layout name with the views the
code looks up in it, typed from the code's casts), drawable-xxhdpi/ and mipmap-xxhdpi/ (solid
placeholder PNGs), color/ (state lists), anim/, font/ (copies of a DejaVu font) and xml/.
Python 3 standard library only.

Usage: tools/gen-res.py [repository root] [--standalone]
  --standalone   AppTheme on a framework parent, for an aapt check without the AndroidX resources
  GEN_RES_REPORT=<file>   writes what could not be placed or typed, and the view classes the layouts name

Every XML file it writes carries a marker comment; a file without it (written by hand or by another
part) is left alone and its names are not generated again.  The name lists of the shared analysis
(res-*.txt, layout-ids*.txt), where they are at hand, are merged with what the code shows.
"""
import binascii
import collections
import hashlib
import os
import re
import shutil
import struct
import sys
import zlib
from xml.sax.saxutils import escape, quoteattr

ARGS = [a for a in sys.argv[1:] if not a.startswith('--')]
ROOT = os.path.abspath(ARGS[0] if ARGS else os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
JAVA = os.path.join(ROOT, 'src/main/java')
RES = os.path.join(ROOT, 'src/main/res')
ANALYSIS = '/work/shared/analysis'   # optional name lists, merged with what the code shows
FONT_SOURCE = '/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf'
FONT_LIGHT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-ExtraLight.ttf'

REPORT = collections.defaultdict(list)


def note(kind, text):
    REPORT[kind].append(text)


# ---------------------------------------------------------------------------------------------
# 1. read the sources

class Src:
    def __init__(self, path):
        self.path = path
        self.rel = os.path.relpath(path, JAVA)
        with open(path, encoding='utf-8', errors='replace') as f:
            self.text = f.read()
        self.kt = path.endswith('.kt')
        m = re.search(r'^\s*package\s+([\w.]+)', self.text, re.M)
        self.package = m.group(1) if m else ''
        self.imports = {}
        self.wildcards = []
        for m in re.finditer(r'^\s*import\s+([\w.]+)(\.\*)?(?:\s+as\s+(\w+))?\s*;?\s*$', self.text, re.M):
            if m.group(2):
                self.wildcards.append(m.group(1))
            else:
                self.imports[m.group(3) or m.group(1).rsplit('.', 1)[-1]] = m.group(1)
        # framework ids (android.R.id.title ...) get a name of their own: android__title
        self.code = re.sub(r'(?<![\w.])android\.R\.id\.', 'R.id.android__', strip_comments(self.text))
        self.classes = re.findall(r'(?:class|interface|object)\s+(\w+)', self.code)


def strip_comments(text):
    """Drops // and /* */ comments, keeps strings (their contents are needed for a few patterns)."""
    out, i, n = [], 0, len(text)
    while i < n:
        c = text[i]
        if c == '"' or c == "'":
            j = i + 1
            while j < n and text[j] != c and text[j] != '\n':
                j += 2 if text[j] == '\\' else 1
            out.append(text[i:j + 1])
            i = j + 1
        elif text.startswith('//', i):
            j = text.find('\n', i)
            i = n if j < 0 else j
        elif text.startswith('/*', i):
            j = text.find('*/', i + 2)
            seg = text[i:(n if j < 0 else j + 2)]
            out.append('\n' * seg.count('\n'))
            i = n if j < 0 else j + 2
        else:
            out.append(c)
            i += 1
    return ''.join(out)


SOURCES = []
for d, _, files in os.walk(JAVA):
    for fn in sorted(files):
        if fn.endswith('.java') or fn.endswith('.kt'):
            SOURCES.append(Src(os.path.join(d, fn)))
SOURCES.sort(key=lambda s: s.rel)

# project classes: FQN -> (source, superclass simple name as written)
PROJECT = {}
SIMPLE = collections.defaultdict(list)
for s in SOURCES:
    for m in re.finditer(r'(?:(abstract|open|sealed|data|inner)\s+)?(?:public\s+|private\s+|internal\s+)?(class|interface|object)\s+(\w+)'
                         r'(?:<[^{(]*?>)?'
                         r'([^{]*)', s.code):
        name = m.group(3)
        rest = m.group(4)
        sup = None
        if s.kt:
            mm = re.search(r'\)?\s*:\s*([\w.]+)\s*(?:<[^(]*>)?\s*\(', rest) or re.search(r'^\s*:\s*([\w.]+)', rest)
            if mm:
                sup = mm.group(1)
        else:
            mm = re.search(r'\bextends\s+([\w.]+)', rest)
            if mm:
                sup = mm.group(1)
        fqn = s.package + '.' + name
        if fqn not in PROJECT:
            PROJECT[fqn] = (s, sup, m.group(1) == 'abstract' or m.group(2) == 'interface', m.group(2))
            SIMPLE[name].append(fqn)

ANDROID_VIEWS = {
    # android.view / android.widget / android.webkit classes a layout may name by simple name
    'View': 'View', 'ViewGroup': 'ViewGroup', 'ViewStub': 'ViewStub', 'SurfaceView': 'SurfaceView',
    'TextureView': 'TextureView', 'WebView': 'WebView',
}
WIDGETS = ('TextView EditText Button ImageView ImageButton CheckBox RadioButton RadioGroup Switch ToggleButton '
           'CheckedTextView CompoundButton ProgressBar SeekBar RatingBar Spinner ListView GridView ExpandableListView '
           'AbsListView AdapterView ScrollView HorizontalScrollView LinearLayout RelativeLayout FrameLayout TableLayout '
           'TableRow GridLayout Toolbar ViewFlipper ViewAnimator ViewSwitcher TextSwitcher ImageSwitcher Chronometer '
           'AutoCompleteTextView MultiAutoCompleteTextView VideoView TabHost TabWidget DatePicker TimePicker '
           'NumberPicker CalendarView Space AbsSeekBar QuickContactBadge ZoomButton SearchView Gallery AbsoluteLayout '
           'ViewSwitcher AnalogClock TextClock StackView AdapterViewFlipper').split()
for w in WIDGETS:
    ANDROID_VIEWS[w] = 'android.widget.' + w
ANDROID_VIEWS['View'] = 'android.view.View'
ANDROID_VIEWS['ViewGroup'] = 'android.view.ViewGroup'
ANDROID_VIEWS['ViewStub'] = 'android.view.ViewStub'
ANDROID_VIEWS['SurfaceView'] = 'android.view.SurfaceView'
ANDROID_VIEWS['TextureView'] = 'android.view.TextureView'
ANDROID_VIEWS['WebView'] = 'android.webkit.WebView'

SUPPORT_TO_X = [
    ('android.support.v7.widget.RecyclerView', 'androidx.recyclerview.widget.RecyclerView'),
    ('android.support.v7.widget.CardView', 'androidx.cardview.widget.CardView'),
    ('android.support.v7.widget.', 'androidx.appcompat.widget.'),
    ('android.support.v4.view.ViewPager', 'androidx.viewpager.widget.ViewPager'),
    ('android.support.v4.widget.NestedScrollView', 'androidx.core.widget.NestedScrollView'),
    ('android.support.v4.widget.SwipeRefreshLayout', 'androidx.swiperefreshlayout.widget.SwipeRefreshLayout'),
    ('android.support.v4.widget.DrawerLayout', 'androidx.drawerlayout.widget.DrawerLayout'),
    ('android.support.design.widget.', 'com.google.android.material.tabs.'),
    ('android.support.constraint.', 'androidx.constraintlayout.widget.'),
]
MATERIAL = {'TabLayout': 'com.google.android.material.tabs.TabLayout',
            'AppBarLayout': 'com.google.android.material.appbar.AppBarLayout',
            'CollapsingToolbarLayout': 'com.google.android.material.appbar.CollapsingToolbarLayout',
            'CoordinatorLayout': 'androidx.coordinatorlayout.widget.CoordinatorLayout',
            'BottomNavigationView': 'com.google.android.material.bottomnavigation.BottomNavigationView',
            'FloatingActionButton': 'com.google.android.material.floatingactionbutton.FloatingActionButton'}

# known ancestors of library views (enough to rank casts and pick sizes)
LIB_SUPER = {
    'android.widget.TextView': 'android.view.View', 'android.widget.EditText': 'android.widget.TextView',
    'android.widget.Button': 'android.widget.TextView', 'android.widget.CompoundButton': 'android.widget.Button',
    'android.widget.CheckBox': 'android.widget.CompoundButton', 'android.widget.RadioButton': 'android.widget.CompoundButton',
    'android.widget.Switch': 'android.widget.CompoundButton', 'android.widget.ToggleButton': 'android.widget.CompoundButton',
    'android.widget.CheckedTextView': 'android.widget.TextView', 'android.widget.Chronometer': 'android.widget.TextView',
    'android.widget.TextClock': 'android.widget.TextView',
    'android.widget.AutoCompleteTextView': 'android.widget.EditText',
    'android.widget.MultiAutoCompleteTextView': 'android.widget.AutoCompleteTextView',
    'android.widget.ImageView': 'android.view.View', 'android.widget.ImageButton': 'android.widget.ImageView',
    'android.widget.ProgressBar': 'android.view.View', 'android.widget.AbsSeekBar': 'android.widget.ProgressBar',
    'android.widget.SeekBar': 'android.widget.AbsSeekBar', 'android.widget.RatingBar': 'android.widget.AbsSeekBar',
    'android.view.ViewGroup': 'android.view.View', 'android.widget.LinearLayout': 'android.view.ViewGroup',
    'android.widget.RelativeLayout': 'android.view.ViewGroup', 'android.widget.FrameLayout': 'android.view.ViewGroup',
    'android.widget.RadioGroup': 'android.widget.LinearLayout', 'android.widget.TableLayout': 'android.widget.LinearLayout',
    'android.widget.TableRow': 'android.widget.LinearLayout', 'android.widget.GridLayout': 'android.view.ViewGroup',
    'android.widget.ScrollView': 'android.widget.FrameLayout', 'android.widget.HorizontalScrollView': 'android.widget.FrameLayout',
    'android.widget.AdapterView': 'android.view.ViewGroup', 'android.widget.AbsListView': 'android.widget.AdapterView',
    'android.widget.ListView': 'android.widget.AbsListView', 'android.widget.GridView': 'android.widget.AbsListView',
    'android.widget.ExpandableListView': 'android.widget.ListView', 'android.widget.Spinner': 'android.widget.AdapterView',
    'android.widget.ViewAnimator': 'android.widget.FrameLayout', 'android.widget.ViewFlipper': 'android.widget.ViewAnimator',
    'android.widget.ViewSwitcher': 'android.widget.ViewAnimator', 'android.widget.TextSwitcher': 'android.widget.ViewSwitcher',
    'android.widget.Toolbar': 'android.view.ViewGroup', 'android.widget.SearchView': 'android.widget.LinearLayout',
    'android.widget.TabHost': 'android.widget.FrameLayout', 'android.widget.TabWidget': 'android.widget.LinearLayout',
    'android.widget.VideoView': 'android.view.SurfaceView', 'android.view.SurfaceView': 'android.view.View',
    'android.view.TextureView': 'android.view.View', 'android.webkit.WebView': 'android.widget.AbsoluteLayout',
    'android.widget.AbsoluteLayout': 'android.view.ViewGroup', 'android.view.ViewStub': 'android.view.View',
    'android.widget.Space': 'android.view.View', 'android.widget.NumberPicker': 'android.widget.LinearLayout',
    'androidx.recyclerview.widget.RecyclerView': 'android.view.ViewGroup',
    'androidx.viewpager.widget.ViewPager': 'android.view.ViewGroup',
    'androidx.viewpager2.widget.ViewPager2': 'android.view.ViewGroup',
    'androidx.core.widget.NestedScrollView': 'android.widget.FrameLayout',
    'androidx.cardview.widget.CardView': 'android.widget.FrameLayout',
    'androidx.constraintlayout.widget.ConstraintLayout': 'android.view.ViewGroup',
    'androidx.coordinatorlayout.widget.CoordinatorLayout': 'android.view.ViewGroup',
    'androidx.drawerlayout.widget.DrawerLayout': 'android.view.ViewGroup',
    'androidx.swiperefreshlayout.widget.SwipeRefreshLayout': 'android.view.ViewGroup',
    'com.google.android.material.tabs.TabLayout': 'android.widget.HorizontalScrollView',
    'com.google.android.material.appbar.AppBarLayout': 'android.widget.LinearLayout',
    'androidx.appcompat.widget.AppCompatTextView': 'android.widget.TextView',
    'androidx.appcompat.widget.AppCompatEditText': 'android.widget.EditText',
    'androidx.appcompat.widget.AppCompatImageView': 'android.widget.ImageView',
    'androidx.appcompat.widget.AppCompatButton': 'android.widget.Button',
    'androidx.appcompat.widget.AppCompatCheckBox': 'android.widget.CheckBox',
    'androidx.appcompat.widget.AppCompatImageButton': 'android.widget.ImageButton',
    'androidx.appcompat.widget.AppCompatRadioButton': 'android.widget.RadioButton',
    'androidx.appcompat.widget.AppCompatSpinner': 'android.widget.Spinner',
    'androidx.appcompat.widget.SwitchCompat': 'android.widget.CompoundButton',
    'androidx.appcompat.widget.Toolbar': 'android.view.ViewGroup',
    'androidx.appcompat.widget.LinearLayoutCompat': 'android.view.ViewGroup',
    'com.airbnb.lottie.LottieAnimationView': 'androidx.appcompat.widget.AppCompatImageView',
}
# cast types that cannot be inflated: the concrete class written instead
CONCRETE = {
    'android.view.ViewGroup': 'android.widget.LinearLayout',
    'android.widget.CompoundButton': 'android.widget.CheckBox',
    'android.widget.AbsListView': 'android.widget.ListView',
    'android.widget.AdapterView': 'android.widget.ListView',
    'android.widget.AbsSeekBar': 'android.widget.SeekBar',
    'android.widget.ViewAnimator': 'android.widget.ViewFlipper',
    'android.widget.Checkable': 'android.widget.CheckBox',
}


def support_to_x(name):
    for a, b in SUPPORT_TO_X:
        if name == a or (a.endswith('.') and name.startswith(a)):
            if name == 'android.support.design.widget.CoordinatorLayout':
                return 'androidx.coordinatorlayout.widget.CoordinatorLayout'
            if name.startswith('android.support.design.widget.'):
                simple = name.rsplit('.', 1)[1]
                return MATERIAL.get(simple, name)
            return b + name[len(a):] if a.endswith('.') else b
    return name


def resolve(src, name):
    """Type name as written in src -> FQN (or None)."""
    name = re.sub(r'<.*', '', name).strip().rstrip('?')
    if not name or not name[0].isalpha():
        return None
    if '.' in name:
        head = name.split('.', 1)[0]
        if head in src.imports:      # Outer.Inner
            return support_to_x(src.imports[head] + name[len(head):])
        if name.split('.')[0].islower():
            return support_to_x(name)
        return None
    if name in src.imports:
        return support_to_x(src.imports[name])
    own = src.package + '.' + name
    if own in PROJECT:
        return own
    for w in src.wildcards:
        cand = w + '.' + name
        if cand in PROJECT:
            return cand
    if name in ANDROID_VIEWS:
        return ANDROID_VIEWS[name]
    if name in MATERIAL:
        return MATERIAL[name]
    # nested class of a class in this file
    for c in src.classes:
        if c == name:
            return own
    # a class of this package that the tree lacks (named without an import)
    if src.package.startswith('com.ixbebex.') and name not in ('String', 'Object', 'Integer', 'Boolean', 'Long', 'Any', 'Int'):
        return own
    return None


# classes the tree lacks or library stand-ins: the base their name ends with
SUFFIX_SUPER = [(k, v) for k, v in sorted(LIB_SUPER.items(), key=lambda kv: -len(kv[0].rsplit('.', 1)[1]))]
KNOWN_LIB = {'cn.finalteam.galleryfinal.widget.GFImageView': 'android.widget.ImageView',
             'cn.finalteam.galleryfinal.widget.GFViewPager': 'androidx.viewpager.widget.ViewPager',
             'cn.finalteam.galleryfinal.widget.zoonview.PhotoView': 'android.widget.ImageView',
             'com.cfca.mobile.sipedit.SipEditText': 'android.widget.EditText',
             'com.scwang.smartrefresh.layout.SmartRefreshLayout': 'android.view.ViewGroup'}


def guess_super(fqn):
    if fqn in KNOWN_LIB:
        return KNOWN_LIB[fqn]
    simple = fqn.rsplit('.', 1)[-1]
    for k, _ in SUFFIX_SUPER:
        ks = k.rsplit('.', 1)[1]
        if simple.endswith(ks) and simple != ks and k != fqn:
            return k
    return None


import functools


@functools.lru_cache(maxsize=None)
def supers(fqn, depth=0):
    """Ancestor chain of a view class (FQNs), as far as known."""
    chain = []
    cur = fqn
    while cur and depth < 30:
        depth += 1
        if cur in LIB_SUPER:
            cur = LIB_SUPER[cur]
        elif cur in PROJECT:
            s, sup, _, _ = PROJECT[cur]
            cur = resolve(s, sup) if sup else None
        else:
            cur = guess_super(cur)
        if cur:
            chain.append(cur)
    return tuple(chain)


def is_a(fqn, base):
    return fqn == base or base in supers(fqn)


# ---------------------------------------------------------------------------------------------
# 2. resource names used by the code

R_PREFIX = r'(?<![\w.$])(?:(?:cn\.com\.chinamoney\.ideal\.rmb|com\.ixbebex\.ZHChat)\.)?(?:R\.|R\$)'
R_REF = re.compile(R_PREFIX + r'(\w+)\.(\w+)')
USED = collections.defaultdict(set)
for s in SOURCES:
    if os.path.basename(s.rel).startswith('R$'):
        continue
    for m in R_REF.finditer(s.code):
        t, n = m.group(1), m.group(2)
        if n.startswith('android__'):
            continue
        USED[t].add(n)
    for m in re.finditer(r'\bZbarR\.(\w+)\.(\w+)', s.code):
        USED[m.group(1)].add(m.group(2))


def read_list(name):
    p = os.path.join(ANALYSIS, name)
    if not os.path.exists(p):
        return []
    with open(p) as f:
        return [l.strip() for l in f if l.strip() and not l.startswith('#')]


for t in 'layout id string color dimen drawable mipmap style anim styleable font xml'.split():
    for n in read_list('res-%s.txt' % t):
        USED[t].add(n)
for line in read_list('res-library-R.txt'):
    pkg, t, n = line.split('\t')
    if pkg == 'cn.bertsir.zbar.R':
        USED[t].add(n)
for line in read_list('res-via-com.ixbebex.ZHChat.R.txt'):
    t, n = line.split('\t')
    USED[t].add(n)

# the styleable index names (X_attr) are not arrays of their own
STYLEABLE_INDEX = {n for n in USED['styleable'] if '_' in n and n.split('_')[0] in USED['styleable'] and n not in
                   ('bond_calculator', 'bond_item', 'bond_market_detail_basic_item', 'bond_state')}
STYLEABLES = sorted(USED['styleable'] - STYLEABLE_INDEX)


# ---------------------------------------------------------------------------------------------
# 3. helpers for the files

def words(name):
    s = re.sub(r'([a-z0-9])([A-Z])', r'\1 \2', name)
    s = re.sub(r'[_\s]+', ' ', s).strip()
    return s


def sentence(name):
    w = words(name)
    if not w:
        return name
    return w[0].upper() + w[1:].lower() if not re.search(r'[A-Z]{2}', w) else w[0].upper() + w[1:]


def hue_hash(name):
    return int(hashlib.md5(name.encode()).hexdigest()[:8], 16)


def hsv(h, s, v):
    i = int(h * 6) % 6
    f = h * 6 - int(h * 6)
    p, q, t = v * (1 - s), v * (1 - f * s), v * (1 - (1 - f) * s)
    r, g, b = [(v, t, p), (q, v, p), (p, v, t), (p, q, v), (t, p, v), (v, p, q)][i]
    return int(r * 255), int(g * 255), int(b * 255)


MARK = '<!-- Written by tools/gen-res.py: a placeholder for a name the code uses. -->\n'


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if os.path.exists(path) and not is_generated(path):
        # a file written by hand under the generator's name stays; the values that it lacks go beside it
        if os.path.basename(os.path.dirname(path)) != 'values' or re.search(r'<resources>\s*</resources>', text):
            return
        path = path[:-len('.xml')] + '_gen.xml'
    if text.startswith(HEADER):
        text = HEADER + MARK + text[len(HEADER):]
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


# resources that other files of src/main/res define (written by hand or by other parts) win: the
# generator skips those names and rewrites only its own files
TAKEN = collections.defaultdict(set)
OWN_BINARY_DIRS = ('drawable-xxhdpi', 'mipmap-xxhdpi', 'font')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'declare-styleable': 'styleable',
              'attr': 'attr', 'drawable': 'drawable', 'string-array': 'array', 'integer-array': 'array', 'array': 'array',
              'bool': 'bool', 'integer': 'integer', 'plurals': 'plurals'}


def is_generated(path):
    if not path.endswith('.xml'):
        # a binary is the generator's when it holds exactly what the generator writes for that name
        folder, fn = os.path.basename(os.path.dirname(path)), os.path.basename(path)
        if folder not in OWN_BINARY_DIRS:
            return False
        with open(path, 'rb') as f:
            data = f.read()
        if folder == 'font':
            return any(open(src, 'rb').read() == data for src in (FONT_SOURCE, FONT_LIGHT))
        return fn.endswith('.png') and data == art(fn[:-4])
    with open(path, encoding='utf-8', errors='replace') as f:
        return MARK in f.read(400)


def scan_existing():
    if not os.path.isdir(RES):
        return
    for d in sorted(os.listdir(RES)):
        folder = os.path.join(RES, d)
        kind = d.split('-')[0]
        for fn in sorted(os.listdir(folder)):
            path = os.path.join(folder, fn)
            if is_generated(path):
                os.remove(path)          # written again below
                continue
            if kind == 'values':
                with open(path, encoding='utf-8', errors='replace') as f:
                    text = f.read()
                for m in re.finditer(r'<([\w-]+)\s+(?:type="(\w+)"\s+)?name="([^"]+)"(?:\s+type="(\w+)")?', text):
                    tag, t1, name, t2 = m.groups()
                    t = t1 or t2 or VALUE_TAGS.get(tag)
                    if tag == 'public' or t is None:
                        continue
                    TAKEN[t].add(name)
            else:
                TAKEN[kind].add(fn.split('.')[0])


def refs_of_kept_files():
    """Names that the kept (hand-written) resource files refer to are demanded as well."""
    if not os.path.isdir(RES):
        return
    for d in sorted(os.listdir(RES)):
        for fn in sorted(os.listdir(os.path.join(RES, d))):
            path = os.path.join(RES, d, fn)
            if not fn.endswith('.xml') or is_generated(path):
                continue
            with open(path, encoding='utf-8', errors='replace') as f:
                text = f.read()
            for m in re.finditer(r'"@(string|color|dimen|drawable|mipmap|style|anim|font|xml|layout)/([\w.]+)"', text):
                if m.group(2) not in TAKEN[m.group(1)]:
                    USED[m.group(1)].add(m.group(2))


def mine(kind, names):
    return sorted(n for n in names if n not in TAKEN[kind])


HEADER = '<?xml version="1.0" encoding="utf-8"?>\n'
ANDROID_NS = 'xmlns:android="http://schemas.android.com/apk/res/android"'


def split_args(text, start):
    """text[start] is just after '('; returns (list of top-level argument strings, index after ')')."""
    depth, i, cur, args = 0, start, [], []
    n = len(text)
    while i < n:
        c = text[i]
        if c in '"\'':
            j = i + 1
            while j < n and text[j] != c:
                j += 2 if text[j] == '\\' else 1
            cur.append(text[i:j + 1])
            i = j + 1
            continue
        if c in '([{':
            depth += 1
        elif c in ')]}':
            if depth == 0:
                args.append(''.join(cur).strip())
                return [a for a in args if a], i + 1
            depth -= 1
        elif c == ',' and depth == 0:
            args.append(''.join(cur).strip())
            cur = []
            i += 1
            continue
        cur.append(c)
        i += 1
    return [a for a in args if a], n


# ---------------------------------------------------------------------------------------------
# 4. values/strings.xml: placeholder text from the name; formats get the arguments the code passes

def arg_spec(arg):
    a = arg.strip()
    if re.fullmatch(r'-?\d+[lL]?', a) or re.search(r'(\.size\(\)|\.size|\.length\(\)|\.length|\.count\(\)|Count\(\))$', a):
        return 'd'
    if re.fullmatch(r'-?\d+\.\d*[fF]?', a):
        return 'f'   # float literal
    return 's'


FORMATS = {}   # name -> list of spec letters


def add_format(name, args):
    specs = [arg_spec(a) for a in args]
    old = FORMATS.get(name)
    if old is None or len(specs) > len(old):
        FORMATS[name] = specs
    elif len(specs) == len(old):
        FORMATS[name] = [a if a == b else 's' for a, b in zip(old, specs)]


STR = r'(?:cn\.com\.chinamoney\.ideal\.rmb\.|com\.ixbebex\.ZHChat\.)?R\.string\.(\w+)'
for s in SOURCES:
    c = s.code
    # getString(R.string.x, a, b) / resources.getString(...) / context.getString(...)
    for m in re.finditer(r'\bget\w*(?:String|Text)\w*\(\s*' + STR + r'\s*,', c):
        args, _ = split_args(c, m.end())
        add_format(m.group(1), args)
    # String.format([locale,] getString(R.string.x), a, b)  and  getString(R.string.x).format(a)
    for m in re.finditer(r'\bformat\(', c):
        args, _ = split_args(c, m.end())
        for k, a in enumerate(args[:2]):
            if k == 1 and not re.search(r'[Ll]ocale', args[0]):
                break                        # the format is args[0] (a literal or another string); x is an argument
            mm = re.search(r'get\w*(?:String|Text)\w*\(\s*' + STR + r'\s*\)\s*(?:\.toString\(\))?$', a) or \
                 re.fullmatch(r'(?:[\w.()!?]+\.)?' + STR, a)
            if mm:
                add_format(mm.group(1), args[k + 1:])
                break
    for m in re.finditer(r'get\w*(?:String|Text)\w*\(\s*' + STR + r'\s*\)\s*\.format\(', c):
        args, _ = split_args(c, m.end())
        add_format(m.group(1), args)


def string_text(name):
    text = sentence(name)
    if name == 'app_name':
        text = 'iDeal'   # as the lead's manifest label
    specs = FORMATS.get(name)
    if specs:
        if len(specs) == 1:
            text += ': %' + specs[0]
        else:
            text += ': ' + ', '.join('%%%d$%s' % (i + 1, sp) for i, sp in enumerate(specs))
    return text


def xml_text(t):
    t = escape(t).replace("'", "\\'").replace('"', '\\"')
    if t.startswith('@') or t.startswith('?'):
        t = '\\' + t
    return t


def gen_strings():
    out = [HEADER, '<!-- Placeholder text made from each name the code uses; formats take the arguments the code passes. -->\n<resources>\n']
    for n in mine('string', USED['string']):
        fmt = '' if n not in FORMATS else ' formatted="true"'
        out.append('    <string name="%s"%s>%s</string>\n' % (n, fmt, xml_text(string_text(n))))
    out.append('</resources>\n')
    write(os.path.join(RES, 'values/strings.xml'), ''.join(out))


# ---------------------------------------------------------------------------------------------
# 5. colours: the hex in the name where there is one, else dark for text, light for backgrounds

NAMED = {'black': '#FF000000', 'white': '#FFFFFFFF', 'transparent': '#00000000', 'red': '#FFE53935',
         'gray': '#FF9E9E9E', 'gray2': '#FFBDBDBD', 'gray5': '#FF757575', 'gray7': '#FF616161',
         'dol_green': '#FF2E7D32', 'dol_red': '#FFC62828', 'colorAccent': '#FF0089CE',
         'diver_gray_line': '#FFE0E0E0'}


def hex_in(name):
    """A colour written in the name: 8 or 6 hex digits standing as a word of it."""
    for part in re.split(r'[_\s]', name):
        p = part
        if re.fullmatch(r'[0-9A-Fa-f]{8}', p):
            return '#' + p.upper()
        if re.fullmatch(r'[0-9A-Fa-f]{6}', p) and not re.fullmatch(r'\d+', p[:0] + 'x'):
            return '#FF' + p.upper()
    # forms such as c21294f_n5cc0f6: first colour
    m = re.search(r'(?:^|_)c?([0-9A-Fa-f]{6})(?:_|$)', name)
    if m:
        return '#FF' + m.group(1).upper()
    m = re.search(r'(?:^|_)n?([0-9A-Fa-f]{6})(?:_|$)', name)
    if m:
        return '#FF' + m.group(1).upper()
    return None


def colour_for(name, kind='color'):
    h = hex_in(name)
    if h:
        return h
    if name in NAMED:
        return NAMED[name]
    low = name.lower()
    m = re.search(r'(?:white|black)_?(?:tran|alpha)_?(\d+)', low)
    if m:
        a = int(round(int(m.group(1)) * 255 / 100.0))
        return '#%02X%s' % (a, '000000' if 'black' in low else 'FFFFFF')
    x = hue_hash(name)
    hue = (x % 360) / 360.0
    if 'red' in low or 'ofr' in low or 'up' in low.split('_'):
        hue = 0.0
    elif 'green' in low or 'bid' in low or 'down' in low.split('_'):
        hue = 0.33
    elif 'blue' in low:
        hue = 0.58
    if re.search(r'bg|background|line|divider|diver|splash|viewpager', low) and 'text' not in low.split('_')[-2:]:
        r, g, b = hsv(hue, 0.12, 0.96)          # light
    elif re.search(r'text|title|font|key|value|_tv|label', low):
        r, g, b = hsv(hue, 0.55, 0.35)          # dark, readable on light backgrounds
    else:
        r, g, b = hsv(hue, 0.65, 0.80)
    return '#FF%02X%02X%02X' % (r, g, b)


def gen_colors():
    out = [HEADER, '<!-- Placeholder colours: the hex in a name where it has one; text dark, backgrounds light. -->\n<resources>\n']
    lists = []
    for n in mine('color', USED['color']):
        if 'selector' in n:
            lists.append(n)
            continue
        out.append('    <color name="%s">%s</color>\n' % (n, colour_for(n)))
    out.append('</resources>\n')
    write(os.path.join(RES, 'values/colors.xml'), ''.join(out))
    # selectors: checked/selected in a strong colour, the rest grey
    for n in lists:
        x = hue_hash(n)
        on = '#FF%02X%02X%02X' % hsv((x % 360) / 360.0, 0.8, 0.75)
        off = '#FF666666' if 'dark' not in n else '#FFB0B0B0'
        write(os.path.join(RES, 'color', n + '.xml'),
              HEADER + '<selector %s>\n' % ANDROID_NS +
              '    <item android:state_checked="true" android:color="%s"/>\n' % on +
              '    <item android:state_selected="true" android:color="%s"/>\n' % on +
              '    <item android:color="%s"/>\n</selector>\n' % off)


# ---------------------------------------------------------------------------------------------
# 6. dimens

def gen_dimens():
    out = [HEADER, '<resources>\n']
    for n in mine('dimen', USED['dimen']):
        m = re.search(r'(\d+)$', n)
        if m:
            v = m.group(1) + 'dp'
        elif 'Smallest' in n:
            v = '2dp'
        elif 'mall' in n:
            v = '4dp'
        elif 'Larger' in n:
            v = '16dp'
        elif 'ContentMaxWidth' in n:
            v = '240dp'
        else:
            v = '8dp'
        out.append('    <dimen name="%s">%s</dimen>\n' % (n, v))
    out.append('</resources>\n')
    write(os.path.join(RES, 'values/dimens.xml'), ''.join(out))


# ---------------------------------------------------------------------------------------------
# 7. styles (the app theme and the styles the code names)

STYLES = {
    'AppTheme': ('Theme.AppCompat.Light.NoActionBar', [('colorPrimary', '#FF0089CE'), ('colorPrimaryDark', '#FF006A9F'),
                                                           ('colorAccent', '@color/colorAccent')]),
    # PopupWindow.setAnimationStyle / Window.setWindowAnimations: window animation styles
    'AlphaScaleAnim': ('', [('android:windowEnterAnimation', '@anim/pop_in'), ('android:windowExitAnimation', '@anim/pop_out')]),
    'AnimBottom': ('', [('android:windowEnterAnimation', '@anim/push_bottom_in'), ('android:windowExitAnimation', '@anim/push_bottom_out')]),
    'AnimTop': ('', [('android:windowEnterAnimation', '@anim/push_top_in'), ('android:windowExitAnimation', '@anim/push_top_out')]),
    'loading_Animation': ('', [('android:windowEnterAnimation', '@anim/fast_faded_in'), ('android:windowExitAnimation', '@anim/fast_faded_out')]),
    # Dialog(context, R.style.x): dialog themes
    'dialog_fullscreen': ('@android:style/Theme.Dialog', [('android:windowNoTitle', 'true'), ('android:windowFrame', '@null'),
                                                         ('android:windowIsFloating', 'true'), ('android:windowIsTranslucent', 'true'),
                                                         ('android:windowBackground', '@android:color/transparent'),
                                                         ('android:backgroundDimEnabled', 'true')]),
    'ccpalertdialog': ('@android:style/Theme.Dialog', [('android:windowNoTitle', 'true'), ('android:windowFrame', '@null'),
                                                      ('android:windowIsFloating', 'true'),
                                                      ('android:windowBackground', '@android:color/transparent'),
                                                      ('android:backgroundDimEnabled', 'true')]),
    'centerDialogTheme': ('@android:style/Theme.Dialog', [('android:windowNoTitle', 'true'), ('android:windowIsFloating', 'true'),
                                                         ('android:windowBackground', '@android:color/transparent'),
                                                         ('android:backgroundDimEnabled', 'true')]),
    'BottomPushOutDialogStyle': ('@android:style/Theme.Dialog', [('android:windowNoTitle', 'true'), ('android:windowIsFloating', 'true'),
                                                                ('android:windowBackground', '@android:color/transparent'),
                                                                ('android:backgroundDimEnabled', 'true'),
                                                                ('android:windowAnimationStyle', '@style/AnimBottom')]),
    # new TextView(context, null, R.style.ChattingUITime): the chat's time label
    'ChattingUITime': ('', [('android:textSize', '12sp'), ('android:textColor', '#FF666666'), ('android:gravity', 'center')]),
}


def gen_styles(app_parent=True):
    out = [HEADER, '<resources>\n']
    for n in mine('style', {'AppTheme'}) + mine('style', USED['style'] - {'AppTheme'}):
        if n not in STYLES:
            note('unresolved', 'style %s: no parent known, written empty' % n)
            parent, items = '', []
        else:
            parent, items = STYLES[n]
        if n == 'AppTheme' and not app_parent:
            parent = '@android:style/Theme.Material.Light.NoActionBar'
            items = []
        p = ' parent="%s"' % parent if parent else ''
        out.append('    <style name="%s"%s>\n' % (n, p))
        for k, v in items:
            out.append('        <item name="%s">%s</item>\n' % (k, v))
        out.append('    </style>\n')
    out.append('</resources>\n')
    write(os.path.join(RES, 'values/styles.xml'), ''.join(out))


# ---------------------------------------------------------------------------------------------
# 8. anim

def gen_anims():
    for n in mine('anim', USED['anim']):
        body = None
        if 'loading' in n or 'gif' in n:
            body = ('<rotate %s android:duration="1000" android:fromDegrees="0" android:toDegrees="360"\n'
                    '    android:pivotX="50%%" android:pivotY="50%%" android:repeatCount="infinite"\n'
                    '    android:interpolator="@android:anim/linear_interpolator"/>\n' % ANDROID_NS)
        else:
            inn = n.endswith('_in') or '_in_' in n
            dur = 150 if 'fast' in n else 250
            m = re.search(r'(left|right|top|bottom)', n)
            if m and 'push' in n:
                side = m.group(1)
                axis = 'X' if side in ('left', 'right') else 'Y'
                sign = '-' if side in ('left', 'top') else ''
                # push_left_out leaves to the left, push_left_in comes from the right (as Android's own)
                if side in ('left', 'right') and inn:
                    sign = '' if side == 'left' else '-'
                frm, to = (sign + '100%', '0') if inn else ('0', sign + '100%')
                body = '<translate %s android:duration="%d"\n    android:from%sDelta="%s" android:to%sDelta="%s"/>\n' % (
                    ANDROID_NS, dur, axis, frm, axis, to)
            elif n.startswith('pop'):
                a, b = ('0.8', '1.0') if inn else ('1.0', '0.8')
                aa, ab = ('0', '1') if inn else ('1', '0')
                body = ('<set %s android:duration="%d">\n'
                        '    <scale android:fromXScale="%s" android:toXScale="%s" android:fromYScale="%s" android:toYScale="%s"\n'
                        '        android:pivotX="50%%" android:pivotY="50%%"/>\n'
                        '    <alpha android:fromAlpha="%s" android:toAlpha="%s"/>\n</set>\n' % (ANDROID_NS, dur, a, b, a, b, aa, ab))
            else:
                aa, ab = ('0', '1') if inn else ('1', '0')
                body = '<alpha %s android:duration="%d" android:fromAlpha="%s" android:toAlpha="%s"/>\n' % (ANDROID_NS, dur, aa, ab)
        write(os.path.join(RES, 'anim', n + '.xml'), HEADER + body)


# ---------------------------------------------------------------------------------------------
# 9. font and xml

def gen_fonts():
    for n in mine('font', USED['font']):
        dst = os.path.join(RES, 'font', n + '.ttf')
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        light = 'light' in n or 'thin' in n
        shutil.copyfile(FONT_LIGHT if light else FONT_SOURCE, dst)


MIME = [('.apk', 'application/vnd.android.package-archive'), ('.doc', 'application/msword'),
        ('.docx', 'application/vnd.openxmlformats-officedocument.wordprocessingml.document'),
        ('.xls', 'application/vnd.ms-excel'), ('.xlsx', 'application/vnd.openxmlformats-officedocument.spreadsheetml.sheet'),
        ('.ppt', 'application/vnd.ms-powerpoint'),
        ('.pptx', 'application/vnd.openxmlformats-officedocument.presentationml.presentation'),
        ('.pdf', 'application/pdf'), ('.txt', 'text/plain'), ('.log', 'text/plain'), ('.csv', 'text/csv'),
        ('.htm', 'text/html'), ('.html', 'text/html'), ('.xml', 'text/xml'), ('.json', 'application/json'),
        ('.zip', 'application/zip'), ('.rar', 'application/x-rar-compressed'), ('.7z', 'application/x-7z-compressed'),
        ('.jpg', 'image/jpeg'), ('.jpeg', 'image/jpeg'), ('.png', 'image/png'), ('.gif', 'image/gif'),
        ('.bmp', 'image/bmp'), ('.webp', 'image/webp'), ('.mp3', 'audio/mpeg'), ('.amr', 'audio/amr'),
        ('.wav', 'audio/x-wav'), ('.mp4', 'video/mp4'), ('.3gp', 'video/3gpp'), ('.avi', 'video/x-msvideo'),
        ('.rtf', 'application/rtf'), ('.wps', 'application/vnd.ms-works')]


def gen_xml():
    if 'mimetypes' in mine('xml', USED['xml']):
        out = [HEADER, '<!-- Read by utils/mimetype: one <type> per file extension (with its dot) and its MIME type,\n'
                       '     the fallback for extensions that android.webkit.MimeTypeMap does not know. -->\n<MimeTypes>\n']
        for e, t in MIME:
            out.append('    <type extension="%s" mimetype="%s"/>\n' % (e, t))
        out.append('</MimeTypes>\n')
        write(os.path.join(RES, 'xml/mimetypes.xml'), ''.join(out))
    for n in sorted(USED['xml'] - {'mimetypes'}):
        note('unresolved', 'xml %s: not written' % n)


# ---------------------------------------------------------------------------------------------
# 10. drawables and mipmaps: small solid PNGs; a control's states in visibly different colours

ON_WORDS = {'selected', 'select', 'sel', 'checked', 'check', 'on', 'press', 'pressed', 'focus', 'focused', 'true',
            'able', 'enable', 'enabled', 'active', 'open', 'yes', 'light', 'highlight', 'hl', 's', 'p', 'click', 'clicked'}
OFF_WORDS = {'unselected', 'unselect', 'unsel', 'normal', 'nor', 'n', 'unchecked', 'uncheck', 'off', 'unable', 'false',
             'disable', 'disabled', 'un', 'unpress', 'gray', 'grey', 'default', 'no', 'close', 'inactive', 'f', 'none'}


def state_of(name):
    toks = name.lower().split('_')
    for t in toks[1:]:
        if t in OFF_WORDS:
            return 'off', '_'.join(x for x in toks if x != t)
    for t in toks[1:]:
        if t in ON_WORDS:
            return 'on', '_'.join(x for x in toks if x != t)
    return None, name


def png(width, height, pixel):
    """pixel(x, y) -> (r, g, b, a); an 8-bit RGBA PNG."""
    raw = bytearray()
    for y in range(height):
        raw.append(0)
        for x in range(width):
            raw.extend(pixel(x, y))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', binascii.crc32(kind + data) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0)) +
            chunk(b'IDAT', zlib.compress(bytes(raw), 9)) + chunk(b'IEND', b''))


def art_colour(name):
    h = hex_in(name)
    if h and not re.search(r'(able|selected|normal|checked)', name):
        v = int(h[1:], 16)
        return (v >> 16) & 255, (v >> 8) & 255, v & 255, (v >> 24) & 255
    state, base = state_of(name)
    hue = (hue_hash(base) % 360) / 360.0
    if state == 'on':
        r, g, b = hsv(hue, 0.85, 0.85)
    elif state == 'off':
        r, g, b = hsv(hue, 0.08, 0.72)
    else:
        r, g, b = hsv(hue, 0.6, 0.85)
    return r, g, b, 255


def art(name):
    low = name.lower()
    background = re.match(r'(bg|background|shape|splash|line|divider|an_|selector_bg)', low) or 'bg' in low.split('_')
    round_ = 'circle' in low or 'dot' in low or 'point' in low or 'avatar' in low or 'head' in low
    size = 48 if background else 72
    col = art_colour(name)
    clear = (0, 0, 0, 0)
    if background and not round_:
        return png(size, size, lambda x, y: col)
    c = (size - 1) / 2.0
    if round_:
        r2 = (size * 0.45) ** 2
        return png(size, size, lambda x, y: col if (x - c) ** 2 + (y - c) ** 2 <= r2 else clear)
    m = size // 8   # an icon: a square with a margin
    return png(size, size, lambda x, y: col if m <= x < size - m and m <= y < size - m else clear)


def gen_art():
    for kind, folder in (('drawable', 'drawable-xxhdpi'), ('mipmap', 'mipmap-xxhdpi')):
        for n in mine(kind, USED[kind]):
            if not re.fullmatch(r'[a-z0-9_]+', n):
                continue
            p = os.path.join(RES, folder, n + '.png')
            os.makedirs(os.path.dirname(p), exist_ok=True)
            with open(p, 'wb') as f:
                f.write(art(n))


# ---------------------------------------------------------------------------------------------
# 11. ids and public.xml (the code's id tables keep their values)

def table(fn):
    p = os.path.join(JAVA, 'com/ixbebex/ZHChat', fn)
    out = {}
    if os.path.exists(p):
        with open(p) as f:
            for m in re.finditer(r'public\s+static\s+final\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', f.read()):
                out[m.group(1)] = int(m.group(2), 0)
    return out


def gen_value_drawables():
    """Names with capitals cannot be file names: a colour drawable in values instead."""
    names = [n for n in mine('drawable', USED['drawable']) if not re.fullmatch(r'[a-z0-9_]+', n)]
    for n in sorted(USED['mipmap']):
        if not re.fullmatch(r'[a-z0-9_]+', n):
            note('unresolved', 'mipmap %s: name not valid as a file name, not written' % n)
    if names:
        out = [HEADER, '<resources>\n']
        for n in names:
            r, g, b, a = art_colour(n)
            out.append('    <drawable name="%s">#%02X%02X%02X%02X</drawable>\n' % (n, a, r, g, b))
        out.append('</resources>\n')
        write(os.path.join(RES, 'values/drawables.xml'), ''.join(out))


def gen_ids():
    out = [HEADER, '<resources>\n']
    for n in mine('id', USED['id']):
        out.append('    <item type="id" name="%s"/>\n' % n)
    out.append('</resources>\n')
    write(os.path.join(RES, 'values/ids.xml'), ''.join(out))


def gen_public():
    out = [HEADER, '<!-- Values of the code\'s id tables (com/ixbebex/ZHChat/R$id, R$drawable, R$mipmap) for the names\n'
                   '     that exist as resources here. -->\n<resources>\n']
    for kind, fn in (('id', 'R$id.java'), ('drawable', 'R$drawable.java'), ('mipmap', 'R$mipmap.java')):
        t = table(fn)
        if kind == 'id':
            for extra in ('R$id.2.java', 'R$id.3.java'):
                t.update(table(extra))
        for n, v in sorted(t.items(), key=lambda kv: kv[1]):
            if n in USED[kind]:
                out.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, n, v))
    out.append('</resources>\n')
    write(os.path.join(RES, 'values/public.xml'), ''.join(out))


# ---------------------------------------------------------------------------------------------
# 12. attrs.xml: the <declare-styleable>s the code reads, formats from the TypedArray getters

GETTER_FORMAT = {
    'getColor': 'color', 'getColorStateList': 'reference|color', 'getDimension': 'dimension',
    'getDimensionPixelSize': 'dimension', 'getDimensionPixelOffset': 'dimension', 'getLayoutDimension': 'dimension',
    'getString': 'string', 'getText': 'string', 'getNonResourceString': 'string', 'getTextArray': 'reference',
    'getBoolean': 'boolean', 'getInt': 'integer', 'getInteger': 'integer', 'getFloat': 'float',
    'getResourceId': 'reference', 'getDrawable': 'reference|color', 'getFraction': 'fraction',
}


def lower_first(s):
    return s[0].lower() + s[1:] if s else s


TITLE_ATTR = {}                              # styleable -> the string attribute its view shows as its title
STYLEABLE_OF = {}                            # view class FQN -> the styleable its constructor reads


def gen_attrs():
    reads = collections.defaultdict(dict)   # styleable -> key (index int or attr name) -> [formats, field]
    for s in SOURCES:
        c = s.code
        for m in re.finditer(r'obtainStyledAttributes\(', c):
            args, end = split_args(c, m.end())
            sty = None
            for a in args:
                mm = re.search(r'R(?:\.|\$)styleable\.(\w+)$', a)
                if mm:
                    sty = mm.group(1)
            if not sty:
                continue
            for cl in s.classes:
                STYLEABLE_OF.setdefault(s.package + '.' + cl, sty)
            before = c[max(0, m.start() - 200):m.start()]
            vm = re.search(r'(\w+)\s*(?::\s*[\w.?]+\s*)?=\s*[\w.!?()]*$', before)
            var = vm.group(1) if vm else None
            tail = c[end:end + 6000]
            stop = re.search(r'\b%s\s*\??\.recycle\(\)' % re.escape(var), tail) if var else None
            if stop:
                tail = tail[:stop.start()]
            elif var:
                tail = tail[:3000]
            if not var:
                # Kotlin: obtainStyledAttributes(...).apply { getX(i, ..) } / .use { it.getX(..) }
                tail = tail[:3000]
                pat = r'(?:\bit\.|[^\w.])(get\w+)\(\s*([\w.$]+)\s*[,)]'
            else:
                pat = r'\b%s\s*\??\.(get\w+)\(\s*([\w.$]+)\s*[,)]' % re.escape(var)
            for r in re.finditer(pat, tail):
                getter, idx = r.group(1), r.group(2)
                if getter not in GETTER_FORMAT:
                    continue
                key = None
                if re.fullmatch(r'\d+', idx):
                    key = int(idx)
                else:
                    mm = re.search(r'styleable\.%s_(\w+)$' % re.escape(sty), idx)
                    if mm:
                        key = mm.group(1)
                if key is None:
                    continue
                line_start = tail.rfind('\n', 0, r.start()) + 1
                line = tail[line_start:r.start()]
                fm = re.search(r'(\w+)\s*=\s*[^=]*$', line) or re.search(r'set(\w+)\($', line.strip()) or \
                     re.search(r'(\w+)\s*=', line)
                field = fm.group(1) if fm else 'value'
                field = re.sub(r'^m(?=[A-Z])', '', field)
                field = re.sub(r'\W', '', lower_first(field)) or 'value'
                ent = reads[sty].setdefault(key, [set(), field])
                ent[0].add(GETTER_FORMAT[getter])
    out = [HEADER, '<!-- Attributes of the custom views, in the order the code reads them by index (attribute names\n'
                   '     carry the index letter so that aapt keeps that order). -->\n<resources>\n']
    for sty in mine('styleable', set(STYLEABLES) | set(reads)):
        ent = reads.get(sty, {})
        if not ent:
            note('unresolved', 'styleable %s: no TypedArray reads found, declared empty' % sty)
        out.append('    <declare-styleable name="%s">\n' % sty)
        numeric = sorted(k for k in ent if isinstance(k, int))
        named = sorted(k for k in ent if not isinstance(k, int))
        top = max(numeric) if numeric else -1
        prefix = lower_first(sty)
        for i in range(top + 1):
            if i in ent:
                fmts, field = ent[i]
                fmt = '|'.join(sorted(set('|'.join(fmts).split('|'))))
            else:
                fmt, field = 'string', 'unused'
            out.append('        <attr name="%s_%s_%s" format="%s"/>\n' % (prefix, chr(ord('a') + i), field, fmt))
        for k in named:
            fmts, _ = ent[k]
            fmt = '|'.join(sorted(set('|'.join(fmts).split('|'))))
            out.append('        <attr name="%s" format="%s"/>\n' % (k, fmt))
        out.append('    </declare-styleable>\n')
        for k, (fmts, field) in ent.items():
            if fmts == {'string'} and re.fullmatch(r'title(?:Text|Str)?', field):
                TITLE_ATTR[sty] = '%s_%s_%s' % (prefix, chr(ord('a') + k), field) if isinstance(k, int) else k
    out.append('</resources>\n')
    write(os.path.join(RES, 'values/attrs.xml'), ''.join(out))
    return reads


# ---------------------------------------------------------------------------------------------
# 13. layouts: per layout the ids the code looks up in it, each of the type the code expects

ID = r'(?:cn\.com\.chinamoney\.ideal\.rmb\.|com\.ixbebex\.ZHChat\.|cn\.bertsir\.zbar\.|Zbar)?R\.id\.(\w+)'
TYPE = r'([A-Z][\w]*(?:\.[A-Z]\w*)*|[a-z][\w]*(?:\.\w+)+\.[A-Z]\w*)'
FIND = r'(?:findViewById|getViewById|getView|findView|requireViewById|findRequiredView)'
PATTERNS = [
    # ButterKnife runtime binders
    (re.compile(r'findRequiredViewAsType\(\s*\w+\s*,\s*' + ID + r'\s*,\s*"[^"]*"\s*,\s*' + TYPE + r'\.class'), 0, 1),
    (re.compile(r'(?:findOptionalViewAsType|castView)\(\s*\w+\s*,\s*' + ID + r'\s*,\s*"[^"]*"\s*,\s*' + TYPE + r'\.class'), 0, 1),
    # @BindView(R.id.x) Type field;
    (re.compile(r'@BindView\(\s*' + ID + r'\s*\)\s*(?:@\w+(?:\([^)]*\))?\s*)*(?:(?:public|protected|private|static|final|transient|volatile)\s+)*'
                + TYPE + r'(?:<[^;=]*>)?\s+\w+\s*;'), 0, 1),
    # (Type) x.findViewById(R.id.x)
    (re.compile(r'\(\s*' + TYPE + r'(?:<[^()]*>)?\s*\)[ \t]*\(?\s*(?:[\w.]+(?:\([^()]*\))?\s*\.\s*)*' + FIND + r'\(\s*' + ID + r'\s*\)(?!\s*\.)'), 1, 0),
    # Type v = x.findViewById(R.id.x)   (Java, generic findViewById)
    (re.compile(r'(?<![\w.])' + TYPE + r'(?:<[^;=()]*>)?\s+\w+\s*=\s*(?:[\w.]+(?:\([^()]*\))?\s*\.\s*)*' + FIND + r'\(\s*' + ID + r'\s*\)\s*;'), 1, 0),
    # Type getX() { return getView(R.id.x); }   (a holder's typed accessor)
    (re.compile(r'(?<![\w.])' + TYPE + r'\s+\w+\s*\(\s*\)\s*\{\s*return\s+' + FIND + r'\(\s*' + ID + r'\s*\)\s*;'), 1, 0),
    # Kotlin: findViewById<Type>(R.id.x) / getView<Type>(R.id.x)
    (re.compile(FIND + r'<\s*' + TYPE + r'(?:<[^>]*>)?\??\s*>\(\s*' + ID + r'\s*\)'), 1, 0),
    # Kotlin: findViewById(R.id.x) as Type
    (re.compile(FIND + r'(?:<[^>]*>)?\(\s*' + ID + r'\s*\)\s*as\??\s+' + TYPE), 0, 1),
    # Kotlin: val v: Type = x.findViewById(R.id.x)
    (re.compile(r'va[lr]\s+\w+\s*:\s*' + TYPE + r'\??\s*=\s*(?:[\w.?!]+(?:\([^()]*\))?\s*\.\s*)*' + FIND + r'\(\s*' + ID + r'\s*\)'), 1, 0),
]
# BaseViewHolder-style helpers: the call tells the view's kind
HELPER_KIND = [
    (re.compile(r'(?<!\w)(?:setText|setTextColor|setTextSize|setHint|addOnClickListener_text)\(\s*' + ID + r'\s*,'), 'android.widget.TextView'),
    (re.compile(r'(?<!\w)(?:setImageResource|setImageBitmap|setImageDrawable|setImageUrl)\(\s*' + ID + r'\s*,'), 'android.widget.ImageView'),
    (re.compile(r'(?<!\w)setChecked\(\s*' + ID + r'\s*,'), 'android.widget.CheckBox'),
    (re.compile(r'(?<!\w)setProgress\(\s*' + ID + r'\s*,'), 'android.widget.ProgressBar'),
    (re.compile(r'\.check\(\s*' + ID + r'\s*\)'), 'android.widget.RadioButton'),
]
CLICK = [
    re.compile(ID + r'\s*,\s*"[^"]*method \'(?:on\w*Click\w*|onViewClicked|doClick\w*)'),
    re.compile(FIND + r'(?:<[^>]*>)?\(\s*' + ID + r'\s*\)\s*\??\.\s*setOnClickListener'),
    re.compile(r'\.addOnClickListener\(\s*' + ID),
]
ONCLICK_ANN = re.compile(r'@OnClick\(\s*\{?([^)]*)\)')
ASSIGN = re.compile(r'(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.<>]+\)\s*)?(?:[\w.?!]+(?:\([^()]*\))?\s*\.\s*)*'
                    + FIND + r'(?:<[^>]*>)?\(\s*' + ID + r'\s*\)')
NESTED = re.compile(r'(?<![\w.])(\w+)\s*[?!]*\.\s*' + FIND + r'(?:<[^>]*>)?\(\s*' + ID + r'\s*\)')
ROOT_CAST = [
    re.compile(r'\(\s*' + TYPE + r'\s*\)\s*\(?\s*(?:[\w.]+(?:\([^()]*\))?\s*\.\s*)*inflate\(\s*(?:[\w.]+\s*,\s*)?R\.layout\.(\w+)'), 
]
ROOT_CAST_KT = re.compile(r'inflate\(\s*(?:[\w.]+\s*,\s*)?R\.layout\.(\w+)[^()]*(?:\([^()]*\)[^()]*)*\)\s*as\??\s+' + TYPE)

OBS = collections.defaultdict(lambda: collections.defaultdict(collections.Counter))   # file -> id -> Counter(fqn)
CLICKS = collections.defaultdict(set)        # file -> ids
PARENT = collections.defaultdict(dict)       # file -> child id -> parent id
ROOTS = collections.defaultdict(collections.Counter)   # layout -> Counter(fqn)
UNRESOLVED_TYPES = collections.Counter()


def observe(s, idn, tname):
    if tname.endswith('Params') or tname.endswith('Listener'):
        return
    fqn = resolve(s, tname)
    if fqn is None:
        UNRESOLVED_TYPES[(tname, s.rel)] += 1
        return
    if re.match(r'(java|kotlin|org|android)\.', fqn) and fqn not in LIB_SUPER and fqn not in ANDROID_VIEWS.values():
        return
    OBS[s.rel][idn][fqn] += 1


def field_type(target_src, field):
    if target_src is None:
        return None
    if target_src.kt:
        m = re.search(r'va[lr]\s+%s\s*:\s*%s' % (re.escape(field), TYPE), target_src.code)
        return m.group(1) if m else None
    m = re.search(TYPE + r'(?:<[^;=()]*>)?\s+(?:\w+\s*,\s*)*%s\s*[;=,]' % re.escape(field), target_src.code)
    return m.group(1) if m else None


BINDER_TARGET = {}   # binder file -> target class source


def binder_target(s):
    m = (re.search(r'<\s*T\s+extends\s+([\w.]+)', s.code) or re.search(r'ViewBinder<\s*([\w.]+)\s*>', s.code) or
         re.search(r'\(\s*(?:final\s+)?([\w.]+)\s+(?:target|activity|fragment)\s*,', s.code))
    if not m:
        return None
    fqn = resolve(s, m.group(1))
    if fqn not in PROJECT and 'findRequiredView' in s.code:
        MISSING_TARGET[s.rel] = m.group(1).rsplit('.', 1)[-1]
    return PROJECT[fqn][0] if fqn in PROJECT else None


MISSING_TARGET = {}   # binder file -> simple name of its target class, which the tree lacks


SRC_BY_REL = {s.rel: s for s in SOURCES}
for s in SOURCES:
    c = s.code
    if 'Finder' in c or 'Unbinder' in c or 'findRequiredView' in c:
        t = binder_target(s)
        if t is not None and t is not s:
            BINDER_TARGET[s.rel] = t
    for pat, ti, ii in PATTERNS:
        for m in pat.finditer(c):
            observe(s, m.group(ti + 1), m.group(ii + 1))
    for pat, fqn in HELPER_KIND:
        for m in pat.finditer(c):
            OBS[s.rel][m.group(1)][fqn] += 1
    # findRequiredView(source, R.id.x, "field 'f'") without a cast: the target field's declared type
    if s.rel in BINDER_TARGET:
        for m in re.finditer(r'(\w+)\.(\w+)\s*=\s*\w+\.findRequiredView\(\s*\w+\s*,\s*' + ID, c):
            ft = field_type(BINDER_TARGET[s.rel], m.group(2))
            if ft:
                observe(BINDER_TARGET[s.rel], m.group(3), ft)
    for pat in CLICK:
        for m in pat.finditer(c):
            CLICKS[s.rel].add(m.group(1))
    for m in ONCLICK_ANN.finditer(c):
        for i in re.findall(ID, m.group(1)):
            CLICKS[s.rel].add(i)
    var_id = {}
    for m in ASSIGN.finditer(c):
        var_id[m.group(1)] = m.group(2)
        # field = findViewById(R.id.x): the field's declared type
        ft = field_type(s, m.group(1))
        if ft:
            observe(s, m.group(2), ft)
    for m in re.finditer(r'(?<![\w.])(\w+)\s*[?!]*\.setOnClickListener', c):
        if m.group(1) in var_id:
            CLICKS[s.rel].add(var_id[m.group(1)])
    for m in re.finditer(r'(?<![\w.])(\w+)\s*[?!]*\.\s*check\(\s*' + ID + r'\s*\)', c):   # RadioGroup.check(child)
        if m.group(1) in var_id:
            PARENT[s.rel][m.group(2)] = var_id[m.group(1)]
    for m in NESTED.finditer(c):
        v, child = m.group(1), m.group(2)
        if v in var_id and var_id[v] != child:
            PARENT[s.rel][child] = var_id[v]
    for pat in ROOT_CAST:
        for m in pat.finditer(c):
            fqn = resolve(s, m.group(1))
            if fqn:
                ROOTS[m.group(2)][fqn] += 1
    for m in ROOT_CAST_KT.finditer(c):
        fqn = resolve(s, m.group(2))
        if fqn:
            ROOTS[m.group(1)][fqn] += 1

# what the code does with a looked-up view besides casting it: the methods it calls on it, the
# parameter it is handed to, the LayoutParams of its parent, the layout manager or fragment it is
# given; through the lookup itself, a variable or field that holds it, or a holder's or binder's field
RV = 'androidx.recyclerview.widget.RecyclerView'
METHOD_KIND = {}
for kind, names in [
        ('android.widget.TextView', 'setText getText setTextColor setTextSize setHint setHintTextColor append setTypeface '
                                    'setCompoundDrawables setCompoundDrawablesWithIntrinsicBounds setCompoundDrawablePadding '
                                    'setMaxLines setSingleLine setLines setEllipsize setMovementMethod getPaint setLineSpacing '
                                    'setTextIsSelectable setEms setMaxEms addTextChangedListener setInputType setImeOptions '
                                    'setOnEditorActionListener getLineCount setFilters setHighlightColor setIncludeFontPadding'),
        ('android.widget.ImageView', 'setImageResource setImageBitmap setImageDrawable setImageURI setScaleType setImageMatrix '
                                     'setImageLevel setImageTintList setAdjustViewBounds'),
        ('android.widget.CompoundButton', 'setChecked isChecked toggle setButtonDrawable'),
        ('android.widget.ProgressBar', 'setProgress getProgress setMax getMax setSecondaryProgress setIndeterminate'),
        ('android.widget.SeekBar', 'setOnSeekBarChangeListener'),
        (RV, 'setLayoutManager getLayoutManager addItemDecoration addOnScrollListener setItemAnimator setHasFixedSize '
             'scrollToPosition'),
        ('androidx.viewpager.widget.ViewPager', 'setCurrentItem getCurrentItem addOnPageChangeListener setOffscreenPageLimit '
                                                'setOnPageChangeListener setPageTransformer setPageMargin'),
        ('android.view.ViewGroup', 'addView removeAllViews removeView removeViewAt getChildAt getChildCount indexOfChild'),
        ('android.webkit.WebView', 'loadUrl getSettings setWebViewClient setWebChromeClient loadDataWithBaseURL evaluateJavascript '
                                   'addJavascriptInterface'),
        ('android.widget.ListView', 'addHeaderView addFooterView setDivider')]:
    for n in names.split():
        METHOD_KIND[n] = kind
PROP_KIND = {'text': 'android.widget.TextView', 'textSize': 'android.widget.TextView', 'hint': 'android.widget.TextView',
             'typeface': 'android.widget.TextView', 'movementMethod': 'android.widget.TextView', 'paint': 'android.widget.TextView',
             'scaleType': 'android.widget.ImageView', 'isChecked': 'android.widget.CompoundButton',
             'progress': 'android.widget.ProgressBar', 'max': 'android.widget.ProgressBar', 'layoutManager': RV, 'itemAnimator': RV,
             'currentItem': 'androidx.viewpager.widget.ViewPager', 'offscreenPageLimit': 'androidx.viewpager.widget.ViewPager',
             'childCount': 'android.view.ViewGroup', 'settings': 'android.webkit.WebView'}
# library methods whose parameter names the view's kind
LIB_PARAMS = {'bindToRecyclerView': RV, 'into': 'android.widget.ImageView',
              'setupWithViewPager': 'androidx.viewpager.widget.ViewPager'}
PARENTS = ('android.widget.RelativeLayout', 'android.widget.FrameLayout', 'android.widget.LinearLayout',
           'androidx.constraintlayout.widget.ConstraintLayout')
MOBS = collections.defaultdict(lambda: collections.defaultdict(collections.Counter))   # file -> id -> Counter(fqn)
PARENT_KIND = collections.defaultdict(dict)   # file -> id -> the view group its LayoutParams name
MANAGED = collections.defaultdict(set)        # file -> ids that get a layout manager
READS = collections.defaultdict(set)          # file -> ids whose text the code reads
SETS = collections.defaultdict(set)           # file -> ids whose text (a custom row's: its title) the code sets
CALLED = collections.defaultdict(lambda: collections.defaultdict(set))   # file -> id -> methods called on the view
RETURNS_ID = collections.defaultdict(dict)    # file -> method -> id of the view it returns

JAVA_MODS = {'public', 'protected', 'private', 'static', 'final', 'abstract', 'synchronized', 'native', 'new', 'return',
             'else', 'throw', 'default', 'if', 'while', 'for', 'switch', 'catch'}


def is_view_type(fqn):
    return fqn is not None and fqn != 'android.view.View' and (fqn in LIB_SUPER or 'android.view.View' in supers(fqn))


def block_end(code, i):
    """code[i] is '{': the index after its matching '}' (string literals skipped)."""
    depth, n = 0, len(code)
    while i < n:
        c = code[i]
        if c in '"\'':
            j = i + 1
            while j < n and code[j] != c and code[j] != '\n':
                j += 2 if code[j] == '\\' else 1
            i = j + 1
            continue
        if c == '{':
            depth += 1
        elif c == '}':
            depth -= 1
            if depth == 0:
                return i + 1
        i += 1
    return n


# project methods: name -> [parameter FQNs] per declaration
METHOD_PARAMS = collections.defaultdict(list)
METHOD_LM = set()   # (method, parameter index): the method gives that parameter a layout manager
ID_PARAM = {}       # (method, parameter index): the type the method looks the id it is handed up as
for s in SOURCES:
    if s.kt:
        decls = re.finditer(r'\bfun\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)\s*\(', s.code)
    else:
        decls = re.finditer(r'(?<![\w.])([\w.]+)(?:<[^;{}()]*>)?(?:\[\])?\s+(\w+)\s*\(', s.code)
    for m in decls:
        if not s.kt and (m.group(1) in JAVA_MODS or m.group(2) in JAVA_MODS):
            continue
        name = m.group(1) if s.kt else m.group(2)
        args, end = split_args(s.code, m.end())
        if not s.kt and not re.match(r'\s*(?:throws\s+[\w.,\s]+)?\{', s.code[end:end + 200]):
            continue                     # a call, not a declaration
        types = []
        body = s.code[end:end + 3000]
        if not s.kt:
            mm = re.match(r'\s*(?:throws\s+[\w.,\s]+)?\{', body)
            body = s.code[end:block_end(s.code, end + mm.end() - 1)]
        for k, a in enumerate(args):
            a = re.sub(r'@\w+(?:\([^)]*\))?\s*', '', a).replace('final ', '').replace('vararg ', '').strip()
            if s.kt:
                mm = re.match(r'(?:va[lr]\s+)?(\w+)\s*:\s*([\w.]+)', a)
            else:
                mm = re.match(r'([\w.]+)(?:<.*>)?\s+(\w+)$', a)
                mm = mm and re.match(r'(\w+) (.*)', mm.group(2) + ' ' + mm.group(1))
            types.append(resolve(s, mm.group(2)) if mm else None)
            # the method gives the list it is handed a layout manager
            if mm and re.search(r'(?<![\w.])' + mm.group(1) + r'\s*[?!]*\.\s*(?:setLayoutManager\(|layoutManager\s*=)', body):
                METHOD_LM.add((name, k))
            # a holder's helper that looks the id it is handed up as a given type: setText2(int id, ..) { TextView tv = getView(id); }
            if mm and mm.group(2) in ('int', 'Int'):
                p = re.escape(mm.group(1))
                look = FIND + r'(?:<\s*' + TYPE + r'\s*>)?\(\s*' + p + r'\s*\)'
                for x in re.finditer(r'(?<![\w.])' + TYPE + r'\s+\w+\s*=\s*(?:\w+\.)?' + look + r'|\(\s*' + TYPE + r'\s*\)\s*(?:\w+\.)?'
                                     + look + r'|(?<![\w.])' + look + r'(?:\s*as\??\s+' + TYPE + r')?', body):
                    ft = next((resolve(s, g) for g in x.groups() if g), None)
                    if is_view_type(ft):
                        ID_PARAM[(name, k)] = ft
        METHOD_PARAMS[name].append(types)


def param_kind(name, k):
    if name in LIB_PARAMS and k == 0 and name not in METHOD_PARAMS:
        return LIB_PARAMS[name]
    kinds = sorted({d[k] for d in METHOD_PARAMS.get(name, ()) if len(d) > k}, key=str)
    if not kinds or None in kinds:
        return None
    # overloads: the nearest type that all of them take
    common = set.intersection(*[{t} | set(supers(t)) for t in kinds])
    for t in (kinds[0],) + supers(kinds[0]):
        if t in common:
            return t if is_view_type(t) else None
    return None


def enclosing_call(code, pos):
    """(callee name, argument index) when code[pos:] starts an argument of a call, else None."""
    depth, k, i = 0, 0, pos - 1
    while i >= max(0, pos - 600):
        c = code[i]
        if c in ')]}':
            depth += 1
        elif c in '([{':
            if depth == 0:
                if c != '(':
                    return None
                m = re.search(r'(\w+)\s*(?:<[^<>()]*>)?\s*$', code[max(0, i - 100):i])
                return (m.group(1), k) if m else None
            depth -= 1
        elif c == ',' and depth == 0:
            k += 1
        elif c == ';':
            return None
        i -= 1
    return None


def id_vars(s):
    """name -> [(position, id)]: the variables and fields of s that hold a looked-up view."""
    out = collections.defaultdict(list)
    for m in ASSIGN.finditer(s.code):
        out[m.group(1)].append((m.start(), m.group(2)))
    for m in re.finditer(r'@BindView\(\s*' + ID + r'\s*\)[^;]*?(?<!\w)(\w+)\s*;', s.code):
        out[m.group(2)].append((-1, m.group(1)))
    # Kotlin: val list: RecyclerView get() = getView(R.id.x) as RecyclerView
    for m in re.finditer(r'va[lr]\s+(\w+)\s*(?::\s*[\w.<>?]+\s*)?get\(\)\s*=\s*(?:[\w.?!]+(?:\([^()]*\))?\s*\.\s*)*' + FIND
                         + r'(?:<[^>]*>)?\(\s*' + ID, s.code):
        out[m.group(1)].append((-1, m.group(2)))
    # val b = a, where a holds a view
    for m in re.finditer(r'(?<![\w.])(?:va[lr]|final\s+[\w.]+|[A-Z][\w.]*)\s+(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(\w+)\s*[;\n]', s.code):
        if m.group(2) in out and m.group(1) != m.group(2):
            out[m.group(1)] += [(m.start(), i) for _, i in out[m.group(2)]]
    return out


VARS = {s.rel: id_vars(s) for s in SOURCES}
for b, t in BINDER_TARGET.items():
    for m in re.finditer(r'\w+\.(\w+)\s*=\s*[^;]*?' + ID, SRC_BY_REL[b].code):
        VARS[b][m.group(1)].append((-1, m.group(2)))
        VARS[t.rel][m.group(1)].append((-1, m.group(2)))
CLASS_FILE = {}
for s in SOURCES:
    for c in s.classes:
        CLASS_FILE.setdefault(c, s.rel)


def var_ids(vars_, name, pos):
    """The ids a name holds at pos: the nearest assignment before it, else every id a binder or
    @BindView gives the field (two binders may bind it to two ids), else the one id it ever holds."""
    lst = vars_.get(name)
    if not lst:
        return []
    before = [i for p, i in lst if 0 <= p < pos]
    if before:
        return before[-1:]
    ids = sorted({i for p, i in lst if p < 0}) or sorted({i for _, i in lst})
    return ids if len(ids) == 1 or any(p < 0 for p, _ in lst) else []


def var_id(vars_, name, pos):
    ids = var_ids(vars_, name, pos)
    return ids[0] if len(ids) == 1 else None


for s in SOURCES:
    # a method that returns a looked-up view: getTitleBar() { return rlCustomTitleBar; }
    for m in re.finditer(r'(?:fun\s+(\w+)\s*\(\s*\)\s*(?::\s*[\w.?]+\s*)?\{\s*return\s+|(\w+)\s*\(\s*\)\s*\{\s*return\s+)'
                         r'(?:(\w+)\s*;?\s*\}|' + FIND + r'(?:<[^>]*>)?\(\s*' + ID + r'\s*\))', s.code):
        name = m.group(1) or m.group(2)
        i = m.group(4) or var_id(VARS[s.rel], m.group(3), m.start())
        if i:
            RETURNS_ID[s.rel][name] = i

ID_HELPERS = {n for n, _ in ID_PARAM}
LOOKED_UP = re.compile(r'(?<![\w.])((?:[\w]+(?:\(\))?\s*[?!]*\.\s*)*)' + FIND + r'(?:<[^>]*>)?\(\s*' + ID + r'\s*\)')
LP_CAST = re.compile(r'\(\s*' + TYPE + r'\s*\)\s*\(?\s*$')
for s in SOURCES:
    c = s.code
    own = VARS[s.rel]
    # fields of the classes this file names (a holder's views), where the name stands for one id
    borrowed = collections.defaultdict(set)
    for w in set(re.findall(r'\b[A-Z]\w+', c)):
        f = CLASS_FILE.get(w)
        if f and f != s.rel:
            for n, lst in VARS[f].items():
                borrowed[n] |= {i for _, i in lst}
    occ = []   # (start, end, id, is a name)
    for m in LOOKED_UP.finditer(c):
        occ.append((m.start(), m.end(), m.group(2), False))
    names = set(own) | {n for n, ids in borrowed.items() if len(ids) == 1}
    if names:
        pat = re.compile(r'(?<![\w.])((?:this|\w+)\s*[?!]*\.\s*)?(' + '|'.join(sorted(map(re.escape, names), key=len, reverse=True))
                         + r')\b(?!\s*\()')
        for m in pat.finditer(c):
            n = m.group(2)
            ids = var_ids(own, n, m.start()) if n in own else []
            if not ids and m.group(1) and not m.group(1).startswith('this') and len(borrowed.get(n, ())) == 1:
                ids = sorted(borrowed[n])          # holder.name: the field of the holder class
            occ += [(m.start(), m.end(), i, True) for i in ids]
    # arrays of ids: int[] ids = {R.id.a, R.id.b}; ... (ImageView) v.findViewById(ids[i])
    for m in re.finditer(r'(\w+)\s*(?::\s*IntArray\s*)?=\s*(?:new\s+int\s*\[\s*\]\s*)?(?:\{|intArrayOf\(|arrayOf\()((?:\s*' + ID
                         + r'\s*,?)+)\s*[})]', c):
        ids = re.findall(ID, m.group(2))
        for mm in re.finditer(r'(?<![\w.])((?:[\w]+(?:\(\))?\s*[?!]*\.\s*)*)' + FIND + r'(?:<[^>]*>)?\(\s*' + re.escape(m.group(1))
                              + r'\s*\[[^\]]*\]\s*\)', c):
            occ += [(mm.start(), mm.end(), i, True) for i in ids]
    for m in re.finditer(r'(?<![\w.])(\w+)\s*\(\s*\)(?=\s*[?!]*\.)', c):
        i = RETURNS_ID[s.rel].get(m.group(1))
        if i:
            occ.append((m.start(), m.end(), i, True))
    for st, en, i, named in occ:
        after = c[en:en + 160]
        before = c[max(0, st - 120):st]
        m = re.match(r'\s*[?!]*\.\s*(\w+)\s*(\(|=(?!=))?', after)
        if m:
            meth, call = m.group(1), m.group(2)
            kind = METHOD_KIND.get(meth) if call == '(' else PROP_KIND.get(meth)
            if kind:
                MOBS[s.rel][i][kind] += 1
            if meth in ('setLayoutManager', 'layoutManager') and call:
                MANAGED[s.rel].add(i)
            if meth == 'getText' and call == '(' or meth == 'text' and not call:
                READS[s.rel].add(i)
            if meth in ('setText', 'append', 'setHint') and call == '(' or meth in ('text', 'hint') and call == '=':
                SETS[s.rel].add(i)
            if call == '(':
                CALLED[s.rel][i].add(meth)
            if meth in ('getLayoutParams', 'layoutParams'):
                mm = LP_CAST.search(before) if call == '(' else re.match(r'\s*[?!]*\.\s*layoutParams\s*as\??\s+' + TYPE, after)
                if mm:
                    t = mm.group(1)
                    if t.endswith('.LayoutParams'):
                        p = resolve(s, t[:-len('.LayoutParams')])
                    elif t == 'LayoutParams' and t in s.imports:
                        p = s.imports[t][:-len('.LayoutParams')]
                    else:
                        p = None
                    if p in PARENTS:
                        PARENT_KIND[s.rel][i] = p
            if meth in ('findViewById', 'findView', 'getView') and call == '(':
                mm = re.match(r'\s*[?!]*\.\s*\w+(?:<[^>]*>)?\(\s*' + ID + r'\s*\)', after)
                if mm and mm.group(1) != i:
                    PARENT[s.rel].setdefault(mm.group(1), i)
        if named:
            # (Type) v  /  v as Type
            m = LP_CAST.search(before)
            if m and not re.match(r'\s*[?!]*[.(\[]', after) and is_view_type(resolve(s, m.group(1))):
                observe(s, i, m.group(1))
            m = re.match(r'\s*as\??\s+' + TYPE, after)
            if m and is_view_type(resolve(s, m.group(1))):
                observe(s, i, m.group(1))
        if re.match(r'\s*[,)]', after):
            call = enclosing_call(c, st)
            if call in METHOD_LM:
                MANAGED[s.rel].add(i)
            if call:
                t = param_kind(*call)
                if t:
                    OBS[s.rel][i][t] += 1
    # ids handed to such a helper: holder.setText2(R.id.x, ..)
    for m in re.finditer(r'(?<!\w)(\w+)\s*\(\s*(?:[^()]*?,\s*)?' + ID, c):
        if m.group(1) not in ID_HELPERS:
            continue
        args, _ = split_args(c, c.index('(', m.start()) + 1)
        for k, a in enumerate(args):
            mm = re.fullmatch(ID, a)
            if mm and (m.group(1), k) in ID_PARAM:
                OBS[s.rel][mm.group(1)][ID_PARAM[(m.group(1), k)]] += 1
    # a holder's helper sets the text of the id it is handed: helper.setText(R.id.x, ..)
    for m in re.finditer(r'(?<![\w.])(?:\w+\s*[?!]*\.\s*)?set(?:Text|Hint)\(\s*' + ID + r'\s*,', c):
        SETS[s.rel].add(m.group(1))
    # fragments go into a view group: transaction.add(R.id.x, fragment) / replace(R.id.x, ...)
    if re.search(r'Transaction|beginTransaction', c):
        for m in re.finditer(r'\.(?:add|replace)\(\s*' + ID + r'\s*,', c):
            OBS[s.rel][m.group(1)]['android.widget.FrameLayout'] += 1
    # the root of an inflated layout, cast where it is held: View v = inflate(R.layout.x); (TextView) v
    for m in re.finditer(r'(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?(?:[\w.]+(?:\([^()]*\))?\s*\.\s*)*inflate\(\s*(?:[\w.]+(?:\(\))?\s*,\s*)?'
                         r'(?:cn\.com\.chinamoney\.ideal\.rmb\.|com\.ixbebex\.ZHChat\.)?R\.layout\.(\w+)', c):
        v, lay = m.group(1), m.group(2)
        # a field: the whole file; a local: the rest of its block
        field = re.search(r'(?:(?:private|protected|public)\s+)?(?:final\s+)?[\w.]+\s+' + re.escape(v) + r'\s*;', c) or \
            (s.kt and re.search(r'(?:private\s+|protected\s+)?(?:lateinit\s+)?var\s+' + re.escape(v) + r'\s*:', c))
        depth, end = 0, m.end()
        while not field and end < len(c) and depth >= 0:
            depth += {'{': 1, '}': -1}.get(c[end], 0)
            end += 1
        for mm in re.compile(r'\(\s*' + TYPE + r'\s*\)\s*' + re.escape(v) + r'\b(?!\s*[.(\[])|(?<![\w.])' + re.escape(v)
                             + r'\s*as\??\s+' + TYPE).finditer(c, 0 if field else m.end(), len(c) if field else end):
            fqn = resolve(s, mm.group(1) or mm.group(2))
            if is_view_type(fqn):
                ROOTS[lay][fqn] += 1

# the files that speak for a layout: those that name it, and their binders
LAYOUT_FILES = collections.defaultdict(set)
for s in SOURCES:
    for m in re.finditer(r'R\.layout\.(\w+)', s.code):
        LAYOUT_FILES[m.group(1)].add(s.rel)
TARGET_BINDERS = collections.defaultdict(set)
for b, t in BINDER_TARGET.items():
    TARGET_BINDERS[t.rel].add(b)


def layout_name_for(cls):
    """MainActivity -> activity_main, HomeFragment -> fragment_home (the usual naming)."""
    m = re.fullmatch(r'(\w+?)(Activity|Fragment|Dialog)', cls)
    base, kind = (m.group(1), m.group(2)) if m else (cls, 'layout')
    return kind.lower() + '_' + re.sub(r'(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])', '_', base).lower()


PLACED_BY = collections.defaultdict(set)   # layout -> files whose ids were placed in it


# binders whose target class is missing: a layout under the usual name for that class, with the binder's ids
MISSING_TARGET_LAYOUTS = collections.defaultdict(set)
for b, cls in sorted(MISSING_TARGET.items()):
    name = layout_name_for(cls)
    LAYOUT_FILES[name].add(b)
    MISSING_TARGET_LAYOUTS[name].add(b)


def files_of(layout):
    fs = set(LAYOUT_FILES.get(layout, ())) | PLACED_BY.get(layout, set())
    for f in list(fs):
        fs |= TARGET_BINDERS.get(f, set())
    return fs


GLOBAL = collections.defaultdict(collections.Counter)
for f, ids in OBS.items():
    for i, cnt in ids.items():
        GLOBAL[i].update(cnt)
MGLOBAL = collections.defaultdict(collections.Counter)
for f, ids in MOBS.items():
    for i, cnt in ids.items():
        MGLOBAL[i].update(cnt)


def pick(counter):
    """The most specific type that all others are ancestors of; else, among the types that are no
    ancestor of another, the one cast to most often (counting the casts to its ancestors)."""
    if not counter:
        return None
    types = list(counter)

    def anc(a, b):   # a is a proper ancestor of b
        return a != b and (a == 'android.view.View' or is_a(b, a))
    for t in sorted(types, key=lambda t: (-len(supers(t)), -counter[t], t)):
        if all(t == o or anc(o, t) for o in types):
            return t
    leaves = [t for t in types if not any(anc(t, o) for o in types)]
    return max(sorted(leaves), key=lambda t: counter[t] + sum(counter[o] for o in types if anc(o, t)))


def pick_global(counter):
    """For an id no file of the layout types: the type cast to most often elsewhere."""
    if not counter:
        return None
    best = [(n, t) for t, n in counter.items() if t != 'android.view.View']
    if not best:
        return 'android.view.View'
    return max(sorted(best, key=lambda x: x[1]), key=lambda x: x[0])[1]


LAYOUT_IDS = collections.OrderedDict()
for line in read_list('layout-ids.txt'):
    name, _, ids = line.partition(':')
    LAYOUT_IDS[name.strip()] = list(dict.fromkeys(ids.split()))
for n in sorted(USED['layout']):
    LAYOUT_IDS.setdefault(n, [])

# the same checklist derived from the code (merged with the list above where it is at hand):
# a class's own layout (setContentView, return R.layout.x, super(R.layout.x), inflate(R.layout.x, this),
# or its only layout) takes the ids it looks up without a receiver or on its root view; v.findViewById
# where v = inflate(R.layout.y) goes to y; a binder's ids go to its target's own layout
ROOT_LAYOUT = re.compile(r'(?:return\s+|setContentView\(\s*|super\(\s*|\)\s*\(\s*|(?:fun\s+\w+\(\)\s*(?::\s*Int\s*)?|'
                         r'val\s+\w+\s*(?::\s*Int\s*)?)=\s*|inflate\(\s*(?:[\w.]+\s*,\s*)?)'
                         r'(?:cn\.com\.chinamoney\.ideal\.rmb\.|com\.ixbebex\.ZHChat\.)?R\.layout\.(\w+)(\s*,\s*(?:this|true)\b)?')
INFLATED_VAR = re.compile(r'(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*[^;\n]*?inflate\([^;\n]*?R\.layout\.(\w+)')
LOOKUP = re.compile(r'(?:(\w+)\s*[?!]*\.\s*)?(?:findViewById|getViewById|findView|getView|findRequiredView\w*|setText|setTextColor|'
                    r'setImageResource|setVisible|setGone|setViewVisibility|setOnClickListener|addOnClickListener|setChecked)'
                    r'(?:<[^>]*>)?\(\s*(?:\w+\s*,\s*)?' + r'(?:cn\.com\.chinamoney\.ideal\.rmb\.|com\.ixbebex\.ZHChat\.)?R\.id\.(\w+)')
ROOT_RECEIVERS = {None, 'this', 'view', 'rootView', 'mRootView', 'contentView', 'mContentView', 'itemView', 'helper', 'holder',
                  'baseViewHolder', 'viewHolder', 'convertView', 'root', 'mView', 'v', 'finder', 'source', 'window', 'dialog',
                  'activity', 'it', 'layout', 'popView', 'mPopView', 'parent', 'headView', 'headerView'}


def own_layouts(src):
    roots, allrefs = [], re.findall(r'R\.layout\.(\w+)', src.code)
    for m in ROOT_LAYOUT.finditer(src.code):
        before = src.code[max(0, m.start() - 40):m.start()]
        if 'inflate(' in m.group(0) and not m.group(2):
            continue                       # inflate(R.layout.x, parent, false): a child view, not the root
        if ')' in m.group(0)[:3] and not re.search(r'(Adapter|Holder)\w*<[^;{]*$|:\s*\w+\s*$', before):
            continue
        roots.append(m.group(1))
    roots = list(dict.fromkeys(roots))
    if not roots and len(set(allrefs)) == 1:
        roots = allrefs[:1]
    return roots


DERIVED = collections.defaultdict(list)
for s in SOURCES:
    if os.path.basename(s.rel).startswith('R$'):
        continue
    owner = BINDER_TARGET.get(s.rel, s)
    roots = [l for l in own_layouts(owner) if l in LAYOUT_IDS]
    var_layout = {m.group(1): m.group(2) for m in INFLATED_VAR.finditer(s.code)}
    for m in LOOKUP.finditer(s.code):
        recv, idn = m.group(1), m.group(2)
        if recv in var_layout and var_layout[recv] in LAYOUT_IDS:
            targets = [var_layout[recv]]
        elif recv in ROOT_RECEIVERS or s is not owner:
            targets = roots
        else:
            continue
        for l in targets:
            if idn not in DERIVED[l]:
                DERIVED[l].append(idn)
    if s is not owner or re.search(r'@(?:BindView|OnClick)', s.code):
        for m in re.finditer(r'@(?:BindView|OnClick)\(\s*\{?([^)]*)\)', s.code):
            for idn in re.findall(ID, m.group(1)):
                for l in roots:
                    if idn not in DERIVED[l]:
                        DERIVED[l].append(idn)
# beyond the list: an id looked up on a view inflated from layout X goes into X.  A lookup inside a
# class or an anonymous class that has a layout of its own (super(R.layout.x), a row adapter made with
# R.layout.x) goes into that layout; a holder's lookups go into the rows it is made for; a method that
# returns an inflated view hands its layout on to the variable that takes it; setContentView(v) makes
# v's layout the file's own


SCOPE_HEAD = re.compile(r'\b(?:class|object)\s+(\w+)[^{;=]*?\{|\bnew\s+[\w.]+\s*(?:<[^;{}()]*?>)?\s*\(|\bobject\s*:\s*[\w.]+\s*(?:<[^{}()]*?>)?\s*\(')


def scopes_of(s):
    """[(body start, body end, class name or None, layouts of its own)], outermost first."""
    out = []
    for m in SCOPE_HEAD.finditer(s.code):
        if m.group(0).endswith('{'):
            brace = m.end() - 1
            head = m.group(0)
        else:
            _, after = split_args(s.code, m.end())
            mm = re.match(r'\s*\{', s.code[after:after + 40])
            if not mm:
                continue
            brace = after + mm.end() - 1
            head = s.code[m.start():brace]
        out.append([brace, block_end(s.code, brace), m.group(1), re.findall(r'R\.layout\.(\w+)', head)])
    for m in ROOT_LAYOUT.finditer(s.code):
        if 'inflate(' in m.group(0) and not m.group(2):
            continue
        inner = [sc for sc in out if sc[0] < m.start() < sc[1]]
        if inner:
            lay = inner[-1][3]
            if m.group(1) not in lay:
                lay.append(m.group(1))
    return out


def innermost(scopes, pos, with_layouts=True):
    inner = [sc for sc in scopes if sc[0] < pos < sc[1] and (sc[3] or not with_layouts)]
    return inner[-1] if inner else None


def add_derived(l, idn):
    if l in LAYOUT_IDS and idn not in DERIVED[l]:
        DERIVED[l].append(idn)


INFLATED_AT = re.compile(r'(\w+)\s*(?::\s*[\w.<>?]+\s*)?=\s*(?:\([\w.]+\)\s*)?(?:[\w.]+(?:\([^()]*\))?\s*\.\s*)*inflate\(\s*'
                         r'(?:[\w.]+(?:\(\))?\s*,\s*)?(?:cn\.com\.chinamoney\.ideal\.rmb\.|com\.ixbebex\.ZHChat\.)?R\.layout\s*\.\s*(\w+)')
SCOPES = {s.rel: scopes_of(s) for s in SOURCES if not os.path.basename(s.rel).startswith('R$')}
HOLDER_SCOPES = {}    # class name -> (file, scope) of a view holder without a layout of its own
for s in SOURCES:
    for sc in SCOPES.get(s.rel, ()):
        if sc[2] and not sc[3] and s.package + '.' + sc[2] in PROJECT:
            fqn = s.package + '.' + sc[2]
            if sc[2].endswith('Holder') or any(a.endswith('ViewHolder') for a in supers(fqn)):
                HOLDER_SCOPES.setdefault(sc[2], []).append((s, sc))
HOLDER_LAYOUTS = collections.defaultdict(set)
for s in SOURCES:
    if s.rel not in SCOPES:
        continue
    c = s.code
    var_layout = {m.group(1): m.group(2) for m in INFLATED_VAR.finditer(c)}
    var_layout.update({m.group(1): m.group(2) for m in INFLATED_AT.finditer(c)})
    # a method that returns an inflated view: footer = createFooterView()
    for m in re.finditer(r'(?:\bfun\s+(\w+)|(?<![\w.])(\w+))\s*\([^()]*\)\s*(?::\s*[\w.?]+\s*)?\{', c):
        end = block_end(c, m.end() - 1)
        body = c[m.end():end]
        mm = re.search(r'\breturn\s+(\w+)\s*;?\s*\}?\s*$', body.strip() + '}') or re.search(r'\breturn\s+(\w+)\b', body)
        local = {x.group(1): x.group(2) for x in INFLATED_VAR.finditer(body)}
        if mm and mm.group(1) in local:
            name = m.group(1) or m.group(2)
            for v in re.findall(r'(\w+)\s*=\s*(?:this\.)?' + re.escape(name) + r'\(\s*\)', c):
                var_layout.setdefault(v, local[mm.group(1)])
    roots = [l for l in own_layouts(BINDER_TARGET.get(s.rel, s)) if l in LAYOUT_IDS]
    for v in re.findall(r'(?<![\w.])setContentView\(\s*(\w+)\s*\)', c):
        if v in var_layout and var_layout[v] not in roots:
            roots.append(var_layout[v])
    scopes = SCOPES[s.rel]
    for m in LOOKUP.finditer(c):
        recv, idn = m.group(1), m.group(2)
        if recv in var_layout:
            add_derived(var_layout[recv], idn)
        elif recv in ROOT_RECEIVERS:
            sc = innermost(scopes, m.start())
            for l in (sc[3] if sc else roots):
                add_derived(l, idn)
    # view holders made here: their layouts are those of the view they are handed
    for name, cands in HOLDER_SCOPES.items():
        if name not in c:
            continue
        # the holder class this file means: its own, else the one its name resolves to
        mine_ = [x for x in cands if x[0] is s] or [x for x in cands if x[0].package + '.' + name == resolve(s, name)]
        if len(mine_) != 1:
            continue
        key = (mine_[0][0].rel, name)
        for m in re.finditer(r'(?<![\w.])(?:new\s+)?' + name + r'\s*\(', c):
            args, _ = split_args(c, m.end())
            if not args:
                continue
            mm = re.search(r'R\.layout\.(\w+)', args[0])
            if mm:
                lays = [mm.group(1)]
            elif args[0] in var_layout:
                at = [x.group(2) for x in INFLATED_AT.finditer(c, 0, m.start()) if x.group(1) == args[0]]
                lays = at[-1:] or [var_layout[args[0]]]
            elif re.search(r'(?<![\w.])' + re.escape(args[0]) + r'\s*=[^=]', c):
                continue                           # a view made elsewhere
            else:
                sc = innermost(scopes, m.start())
                lays = sc[3] if sc else roots
            HOLDER_LAYOUTS[key].update(l for l in lays if l in LAYOUT_IDS)
for (rel, name), lays in HOLDER_LAYOUTS.items():
    hs, hsc = [x for x in HOLDER_SCOPES[name] if x[0].rel == rel][0]
    for m in LOOKUP.finditer(hs.code, hsc[0], hsc[1]):
        sc = innermost(SCOPES[hs.rel], m.start())
        if m.group(1) in ROOT_RECEIVERS and (sc is None or sc[0] < hsc[0]):   # not in a class nested in the holder
            for l in sorted(lays):
                add_derived(l, m.group(2))
                PLACED_BY[l].add(hs.rel)

added = 0
for l, ids in DERIVED.items():
    for i in ids:
        if i not in LAYOUT_IDS[l]:
            LAYOUT_IDS[l].append(i)
            added += 1
note('derived', '%d (layout, id) pairs found in the code beyond the analysis list' % added)
for n, bs in sorted(MISSING_TARGET_LAYOUTS.items()):
    if n in LAYOUT_IDS:
        note('missing-target', 'layout %s for the binders %s already exists; ids added' % (n, ' '.join(sorted(bs))))
    else:
        note('missing-target', 'layout %s written for the missing class of %s' % (n, ' '.join(sorted(bs))))
    ids = LAYOUT_IDS.setdefault(n, [])
    for b in sorted(bs):
        for i in re.findall(ID, SRC_BY_REL[b].code):
            if i not in ids:
                ids.append(i)

# ids of files the list could not place: the layouts that file (or its binder's target) names; a helper
# without layouts gives them to the layouts of the few files that use it
WORDS = {}


def words_of(src):
    if src.rel not in WORDS:
        WORDS[src.rel] = set(re.findall(r'\w+', src.code))
    return WORDS[src.rel]


UNATTR = {}
for line in read_list('layout-ids-unattributed.txt'):
    f, _, ids = line.partition(':')
    UNATTR[f.strip()] = ids.split()
LAYOUTS_OF_FILE = collections.defaultdict(set)
for l, fs in LAYOUT_FILES.items():
    for f in fs:
        LAYOUTS_OF_FILE[f].add(l)
SUBCLASSES = collections.defaultdict(set)
for fqn, (src_, sup_, _, _) in PROJECT.items():
    if sup_:
        r = resolve(src_, sup_)
        if r in PROJECT:
            SUBCLASSES[r].add(fqn)


def users_of(s):
    users = set()
    for c in s.classes[:1]:
        for o in SOURCES:
            if o is not s and c in o.code and c in words_of(o):
                users.add(o.rel)
    return users


def class_layouts(rel, depth=0):
    """Layouts a file's lookups land in: its own, its binder target's, its superclasses', those of the
    few files that use it, or, for a base class, those of its subclasses."""
    targets = set(LAYOUTS_OF_FILE.get(rel, ()))
    if rel in BINDER_TARGET:
        targets |= class_layouts(BINDER_TARGET[rel].rel, depth + 1)
    s = SRC_BY_REL.get(rel)
    if targets or s is None or not s.classes or depth > 3:
        return targets
    fqn = s.package + '.' + s.classes[0]
    for a in supers(fqn):
        if a in PROJECT and not a.startswith('com.ixbebex.ZHChat.base.'):
            targets |= LAYOUTS_OF_FILE.get(PROJECT[a][0].rel, set())
            if targets:
                return targets
    ls = set()
    for u in users_of(s):
        ls |= LAYOUTS_OF_FILE.get(u, set())
    if 0 < len(ls) <= 6:
        return ls
    if not fqn.startswith('com.ixbebex.ZHChat.base.'):
        for sub in sorted(SUBCLASSES.get(fqn, ())):
            targets |= class_layouts(PROJECT[sub][0].rel, depth + 1)
    return targets


for f, ids in UNATTR.items():
    rel = f[len('src/main/java/'):] if f.startswith('src/main/java/') else f
    targets = class_layouts(rel) & set(LAYOUT_IDS)
    if not targets:
        note('unplaced', '%s: %s' % (rel, ' '.join(ids)))
        continue
    for l in sorted(targets):
        PLACED_BY[l].add(rel)
        for i in ids:
            if i not in LAYOUT_IDS[l]:
                LAYOUT_IDS[l].append(i)

# screens that call the title-bar helpers of base/BaseActivity and BaseFragment get those views in the
# layout they set as content
CONTENT_LAYOUT = re.compile(r'(?:return\s+|setContentView\(\s*|(?:fun\s+\w+\(\)\s*(?::\s*Int\s*)?|val\s+\w+\s*(?::\s*Int\s*)?)=\s*)'
                            r'(?:cn\.com\.chinamoney\.ideal\.rmb\.|com\.ixbebex\.ZHChat\.)?R\.layout\.(\w+)')
TITLE_CALLS = [
    (re.compile(r'(?<![\w.])(?:setNormalTitleBar|setTitleBar|setLeftBar|setRightButtonEnable|setTitleBarLineVisibility|'
                r'getTitleBarView|setLeftBackImageView|setTitleBarText|setTitleText|getTitleBar|getLeftIconView|'
                r'getRightIconView|setLineVisibility)\s*\('), ['titleBar']),
    (re.compile(r'(?<![\w.])setIMTitle\s*\('), ['im_title_layout']),
    (re.compile(r'(?<![\w.])setSearchTitle\s*\('), ['llToolbarSearch', 'title_back_iv', 'etSearchContent']),
]
for s in SOURCES:
    if s.rel.startswith('com/ixbebex/ZHChat/base/'):
        continue
    adds = []
    for pat, ids in TITLE_CALLS:
        if pat.search(s.code):
            adds += ids
    if s.classes and re.search(r'(?<![\w.])setTitle\s*\(\s*(?:"|getString|getStrings)', s.code) and \
            is_a(s.package + '.' + s.classes[0], 'com.ixbebex.ZHChat.base.BaseActivity'):
        adds.append('titleBar')
    if not adds:
        continue
    for l in set(CONTENT_LAYOUT.findall(s.code)) & set(LAYOUT_IDS):
        for i in adds:
            if i not in LAYOUT_IDS[l]:
                LAYOUT_IDS[l].append(i)


# the title bars of base/BaseActivity and BaseFragment, looked up inside their panes
TITLE_BAR = [('titleBar', None), ('leftPane', 'titleBar'), ('tvBack', 'leftPane'), ('ivLeft', 'leftPane'),
             ('tvTitle', 'titleBar'), ('rightPane', 'titleBar'), ('tvRight', 'rightPane'),
             ('rightIvPane2', 'titleBar'), ('ivRigth', 'rightIvPane2'), ('ivRigth2', 'rightIvPane2'), ('line', 'titleBar')]
TITLE_TYPES = {'titleBar': 'android.widget.LinearLayout', 'leftPane': 'android.widget.LinearLayout',
               'rightPane': 'android.widget.LinearLayout', 'rightIvPane2': 'android.widget.LinearLayout',
               'tvBack': 'android.widget.TextView', 'tvTitle': 'android.widget.TextView', 'tvRight': 'android.widget.TextView',
               'ivLeft': 'androidx.appcompat.widget.AppCompatImageView', 'ivRigth': 'androidx.appcompat.widget.AppCompatImageView',
               'ivRigth2': 'androidx.appcompat.widget.AppCompatImageView', 'im_title_layout': 'android.widget.LinearLayout',
               'im_title_back': 'android.widget.TextView', 'title_back': 'android.widget.RelativeLayout',
               'left_title': 'android.widget.TextView', 'llToolbarSearch': 'android.widget.LinearLayout',
               'title_back_iv': 'android.widget.ImageView', 'etSearchContent': 'android.widget.EditText',
               'line': 'android.view.View'}
# how the title bars are written, as the hand-mended bars are: one 44dp row, Back (its art and its word) first,
# the title centred, the right panes last with their words; Back and the right panes share the room the title
# leaves evenly, so that the title sits in the middle of the page and stays whole beside a right-hand word.
# id -> width, height, attributes
BLUE, BACK = 'android:textColor="#FF0089CE"', 'android:text="@string/back"'
TITLE_TEXT = ['android:maxWidth="176dp"', 'android:ellipsize="end"', 'android:gravity="center"', 'android:singleLine="true"',
              'android:textColor="#FF212121"', 'android:textSize="17sp"', 'android:textStyle="bold"']
ICON = ['android:adjustViewBounds="true"', 'android:maxHeight="24dp"']   # no room until it has art
SIDE = ['android:layout_weight="1"', 'android:gravity="center_vertical"', 'android:orientation="horizontal"']
TITLE_LOOK = {
    'titleBar': ('match_parent', 'wrap_content', ['android:orientation="vertical"']),
    'leftPane': ('0dp', 'match_parent', SIDE + ['android:paddingStart="8dp"']),
    'ivLeft': ('24dp', '24dp', ['android:src="@mipmap/icon_back"']),
    'tvBack': ('wrap_content', 'wrap_content', [BACK, BLUE, 'android:textSize="15sp"']),
    'tvTitle': ('wrap_content', 'wrap_content', TITLE_TEXT),
    'rightPane': ('wrap_content', 'match_parent', ['android:gravity="center_vertical"', 'android:orientation="horizontal"',
                                                   'android:paddingEnd="12dp"', 'android:visibility="gone"']),
    'tvRight': ('wrap_content', 'wrap_content', [BLUE, 'android:textSize="15sp"']),
    'rightIvPane2': ('wrap_content', 'match_parent', ['android:gravity="center_vertical|end"',
                                                      'android:orientation="horizontal"', 'android:paddingEnd="12dp"']),
    'ivRigth': ('wrap_content', 'wrap_content', ICON + ['android:visibility="invisible"']),
    'ivRigth2': ('wrap_content', 'wrap_content', ICON + ['android:layout_marginStart="8dp"', 'android:visibility="gone"']),
    'line': ('match_parent', '1dp', ['android:background="#FFDDDDDD"'])}
# the im_title_layout and title_back bars: a row (or a RelativeLayout, where the code casts it so), Back at the
# start and the title in the middle, 44dp under the status bar's room that the page may give it
IM_LOOK = {
    'im_title_layout': ('match_parent', 'wrap_content', ['android:background="#FFFFFFFF"', 'android:gravity="center_vertical"']),
    'title_back': ('match_parent', '44dp', ['android:background="#FFFFFFFF"']),
    'im_title_back': ('0dp', '44dp', [BACK, BLUE, 'android:textSize="15sp"', 'android:layout_weight="1"',
                                      'android:gravity="center_vertical"', 'android:paddingStart="8dp"',
                                      'android:drawableStart="@mipmap/icon_back"']),
    'left_title': ('match_parent', 'match_parent', TITLE_TEXT[2:] + ['android:drawableStart="@mipmap/icon_back"',
                                                                     'android:paddingStart="8dp"', 'android:paddingEnd="72dp"']),
    'tvTitle': ('wrap_content', 'wrap_content', TITLE_TEXT)}
BAR_ORDER = ['ivLeft', 'tvBack', 'tvRight', 'ivRigth', 'ivRigth2']      # in its pane, the Back art before its word

CONTAINERS = ('androidx.recyclerview.widget.RecyclerView', 'android.widget.AbsListView', 'androidx.viewpager.widget.ViewPager',
              'androidx.viewpager2.widget.ViewPager2', 'android.webkit.WebView', 'android.widget.ScrollView',
              'androidx.core.widget.NestedScrollView', 'com.scwang.smartrefresh.layout.SmartRefreshLayout',
              'androidx.swiperefreshlayout.widget.SwipeRefreshLayout', 'android.widget.FrameLayout')
# one child at most, or children that the widget manages itself
NOT_NESTABLE = CONTAINERS[:9] + ('android.widget.HorizontalScrollView',)
NESTABLE = ('android.widget.LinearLayout', 'android.widget.RelativeLayout', 'android.widget.FrameLayout',
            'androidx.cardview.widget.CardView', 'android.widget.TableLayout')
CLICK_WORD = re.compile(r'(btn|button|back|close|cancel|sure|confirm|submit|ok|save|send|delete|del|add|more|search|clear|'
                        r'next|done|finish|login|logout|share|edit|reset|retry|agree|refuse|reject|apply|select|switch|'
                        r'right|left|menu|exit|skip|go|commit)', re.I)


def xml_name(fqn):
    if fqn.startswith('android.widget.') and fqn.count('.') == 2:
        return fqn.rsplit('.', 1)[1]
    if fqn in ('android.view.View', 'android.view.ViewStub', 'android.view.SurfaceView', 'android.view.TextureView',
               'android.webkit.WebView'):
        return fqn.rsplit('.', 1)[1]
    return fqn


def concrete(fqn):
    fqn = CONCRETE.get(fqn, fqn)
    if fqn in PROJECT and PROJECT[fqn][2]:     # abstract or interface
        note('abstract', '%s is abstract or an interface; its nearest concrete ancestor is written' % fqn)
        for a in supers(fqn):
            if a not in PROJECT or not PROJECT[a][2]:
                return CONCRETE.get(a, a)
        return 'android.view.View'
    return fqn


def has_attrs_constructor(fqn):
    if fqn not in PROJECT:
        return True
    s = PROJECT[fqn][0]
    simple = fqn.rsplit('.', 1)[1]
    return bool(re.search(r'AttributeSet', s.code))


NOT_WORDS = {'btn', 'button', 'tv', 'iv', 'img', 'image', 'layout', 'll', 'rl', 'fl', 'view', 'text', 'txt', 'icon', 'iv',
             'parent', 'container', 'item', 'activity', 'fragment', 'dialog', 'pop', 'tab', 'title', 'bt', 'rb', 'cb', 'id'}


# words a user reads on a control or row made from its id: abbreviations and misspellings written out,
# the words of view kinds, places and numbering dropped; only words known here are shown
SPELL = {'pwd': 'password', 'msg': 'message', 'sendmsg': 'send message', 'del': 'delete', 'cancle': 'cancel',
         'sava': 'save', 'camare': 'camera', 'cotact': 'contact', 'lssuer': 'issuer', 'credict': 'credit', 'arear': 'area',
         'transfor': 'forward', 'transmit': 'forward', 'ewm': 'qr code', 'depo': 'deposit', 'benmark': 'benchmark',
         'rmk': 'remark', 'org': 'institution', 'tel': 'phone', 'iphone': 'phone', 'info': 'information',
         'acnt': 'account', 'bnk': 'bank', 'hskpr': 'custodian', 'agncy': 'agency', 'instn': 'institution', 'nm': 'name',
         'ast': 'asset', 'mgmt': 'management', 'bsns': 'business', 'tp': 'type', 'cd': 'code', 'crnt': 'current',
         'btch': 'batch', 'strt': 'start', 'dt': 'date', 'dprtmnt': 'department', 'eml': 'email', 'adrs': 'address',
         'invc': 'invoice', 'mbr': 'member', 'zip': 'postcode', 'rgstr': 'registration', 'srpls': 'surplus',
         'amnt': 'amount', 'expns': 'expense', 'prod': 'product', 'prd': 'product', 'cn': 'chinese',
         'recipients': 'recipient', 'else': 'other', 'fix': 'fixed', 'hair': 'broadcast', 'grouphair': 'group broadcast',
         'userinf': 'user information', 'refused': 'refuse', 'sure': 'ok', 'positive': 'ok', 'negative': 'cancel',
         'query': 'search', 'clean': 'clear', 'finish': 'done', 'complete': 'done', 'perfect': 'done',
         'kline': 'k-line', 'vol': 'volume', 'ccy': 'currency', 'sex': 'gender', 'attention': 'watchlist',
         'anonymity': 'anonymous', 'expire': 'expiry', 'introduce': 'introduction'}
PHRASES = [('sign up', 'signup'), ('i want', 'iwant'), ('land line', 'landline'), ('fixed phone', 'landline'),
           ('need verify', 'require-verification'), ('always allow', 'always-allow'), ('red packets', 'red packet'),
           ('is invoice', 'invoice issued'), ('multi login', '')]
VIEW_WORDS = NOT_WORDS | {'tv', 'ck', 'box', 'checkbox', 'check', 'radio', 'spinner', 'mask', 'pane', 'hint', 'tip', 'tips',
                          'bg', 'arrow', 'parnet', 'content', 'android', 'left', 'right', 'up', 'down', 'top',
                          'bottom', 'switch', 'btns', 'lin', 'linlayout', 'lay', 'rel', 'img', 'pupop', 'popup', 'label',
                          'fl', 'cv', 'v', 'vw', 'et', 'lv', 'rv', 'ivs'}
NO_LABEL = {'mask', 'arrow', 'bg', 'shadow', 'cover', 'divider'}   # an overlay or a decoration: no words
HOLDERS = {'parent', 'parnet', 'll', 'rl', 'fl', 'lin', 'linlayout', 'lay', 'rel', 'layout', 'container', 'iv', 'img',
           'image', 'icon', 'bg'}      # a container or an icon: its word is what it does, or nothing
VERBS = {'ok': 'OK', 'confirm': 'Confirm', 'cancel': 'Cancel', 'save': 'Save', 'delete': 'Delete', 'remove': 'Remove',
         'send': 'Send', 'search': 'Search', 'submit': 'Submit', 'reset': 'Reset', 'close': 'Close', 'back': 'Back',
         'edit': 'Edit', 'modify': 'Edit', 'add': 'Add', 'apply': 'Apply', 'agree': 'Agree', 'disagree': 'Disagree',
         'refuse': 'Refuse', 'reject': 'Reject', 'accept': 'Accept', 'next': 'Next', 'done': 'Done', 'login': 'Log in',
         'logout': 'Log out', 'share': 'Share', 'clear': 'Clear', 'retry': 'Retry', 'download': 'Download',
         'upload': 'Upload', 'copy': 'Copy', 'forward': 'Forward', 'revoke': 'Revoke', 'open': 'Open', 'call': 'Call',
         'skip': 'Skip', 'verify': 'Verify', 'bind': 'Bind', 'unbind': 'Unbind', 'allow': 'Allow', 'ignore': 'Ignore',
         'invite': 'Invite', 'join': 'Join', 'subscribe': 'Subscribe', 'collect': 'Favourite', 'expand': 'Expand',
         'fold': 'Collapse', 'refresh': 'Refresh', 'filter': 'Filter', 'select': 'Select', 'choose': 'Choose',
         'change': 'Change', 'update': 'Update', 'rename': 'Rename', 'manage': 'Manage', 'know': 'Got it',
         'forget': 'Forgot password', 'buy': 'Buy', 'sell': 'Sell', 'complain': 'Report', 'register': 'Register',
         'more': 'More', 'stop': 'Stop', 'signup': 'Sign up', 'review': 'Review', 'move': 'Move', 'remind': 'Remind',
         'pay': 'Pay', 'scan': 'Scan', 'play': 'Play', 'hide': 'Hide', 'show': 'Show', 'set': 'Set', 'get': 'Get',
         'require-verification': 'Require verification', 'always-allow': 'Always allow', 'iwant': 'OK'}
NOUNS = set('''date time price name number friend friends invoice message group groups contact contacts email address phone
mobile landline account password product rate rates tenor option quote deal trend history today volume month
quarter year years day week benchmark interbank repo buyout pledged lending money market currency foreign
property service proxy department business user issuer underwriter variety subject type unit theme reminder
statistics subscription details photo camera file album card calendar privacy license language chat tag
candlestick k-line bid ask yes no all multiple choice anonymous private public about line blue green watchlist
introduction purchase sales fixed deposit credit debt area information code role member members notification
notice manager admin bond bonds issue listing expiry start end max min average middle curve implied closing
income swap swaps graph setting settings picture latest rise speed term first second new local other broadcast
qr agreement identity red packet record records remark gender signature mine hall amount expense surplus
registration tax institution agency asset management bank custodian batch current chinese full postcode
recipient city state coupon industry outlook valuation weighted delisting interest payment basis exercise recent
rating spread value advanced repay total base default issued'''.split())
CODES = {'shibor': 'Shibor', 'fr007': 'FR007', 'lpr': 'LPR', 'usdcny': 'USD/CNY', 'eurusd': 'EUR/USD', 'eurcny': 'EUR/CNY',
         'hkdcny': 'HKD/CNY', 'irs': 'IRS', 'ccs': 'CCS', 'ncd': 'NCD', 'cfets': 'CFETS', 'ideal': 'iDeal', 'xrepo': 'X-Repo',
         'on': 'O/N', 'wechat': 'WeChat', 'wx': 'WeChat', 'qr': 'QR', 'ems': 'EMS'}


def id_words(idn, drop=()):
    ws = [w.lower() for w in re.findall(r'[A-Z]{2,}[0-9]*(?![a-z])|[A-Z]?[a-z]+|[0-9]+[A-Za-z]?', idn)]
    text = ' '.join(SPELL.get(w, w) for w in ws if not w.isdigit())
    for a, b in PHRASES:
        text = re.sub(r'\b%s\b' % a, b, text)
    drop = {SPELL.get(w, w) for w in drop}
    return [w for w in text.split() if w not in VIEW_WORDS and w not in drop]


def known(w):
    return w in NOUNS or w in VERBS or w in CODES or re.fullmatch(r'\d+[mwy]', w) is not None


def show(ws):
    out = [CODES.get(w) or (w.upper() if re.fullmatch(r'\d+[mwy]', w) else w) for w in ws]
    text = ' '.join(out)
    return text[0].upper() + text[1:] if text and ws[0] not in CODES else text or None


def label_for(idn, compound=False, layout='', kin=()):
    """The words of a control the code sets no text on: what it does (the last action word of its id and
    what it acts on), or, for a button or an option of its own, the thing it names, less the unknown
    words of its layout's name and the leading words that it shares with two or more ids of the layout;
    None when its id holds no word known here (the control stays without a text)."""
    raw = {w.lower() for w in re.findall(r'[A-Z]?[a-z]+', idn)}
    if raw & NO_LABEL or compound and 'item' in raw:      # an overlay; a row's select box
        return None
    skip = {w for w in words(layout).lower().split(' ') if not known(w)}
    ws = id_words(idn, skip) or id_words(idn)
    if compound:
        ws = [w for w in ws if w not in ('select', 'choose')]
    group = [g for g in (id_words(j, skip) for j in kin if j != idn) if len(g) > 1 and ws and g[0] == ws[0]]
    n = 0
    while len(group) > 1 and n + 1 < len(ws) and ws[n] not in CODES and all(len(g) > n and g[n] == ws[n] for g in group):
        n += 1
    ws = ws[n:]
    acts = [k for k, w in enumerate(ws) if w in VERBS]
    if acts:
        k = acts[-1]
        obj = [w for w in ws[k + 1:] if w not in VERBS]
        return show([VERBS[ws[k]]] + (obj if all(known(w) for w in obj) and len(obj) <= 2 else []))
    if not ws or raw & HOLDERS or not all(known(w) for w in ws) or len(ws) > 4:
        return None
    return show(ws)


def hint_for(idn):
    """A field the code fills and reads (a picker's result): the known words at the end of its id."""
    ws = id_words(idn)
    k = len(ws)
    while k > 0 and known(ws[k - 1]) and len(ws) - k < 2:
        k -= 1
    return show(ws[k:])


def sets_of(fs):
    return set().union(*(SETS.get(f, set()) for f in fs))


def called_of(fs, i):
    return set().union(*(CALLED.get(f, {}).get(i, set()) for f in fs))


TITLE_SETTERS = {}   # view class FQN -> its methods that set the title the attribute gives


def title_setters(fqn):
    if fqn not in TITLE_SETTERS:
        code = PROJECT[fqn][0].code if fqn in PROJECT else ''
        bodies = {}
        for m in re.finditer(r'(?:\bfun\s+|\bvoid\s+)(set\w+)\s*\(', code):
            b = code.find('{', m.end())
            bodies[m.group(1)] = bodies.get(m.group(1), '') + (code[b:block_end(code, b)] if b >= 0 else '')
        setters = {n for n, b in bodies.items() if re.search(r'title\w*\s*[?!]*\.\s*(?:setText\(|text\s*=)', b, re.I)}
        grown = True
        while grown:
            more = {n for n, b in bodies.items() if n not in setters and any(re.search(r'\b%s\(' % x, b) for x in setters)}
            setters |= more
            grown = bool(more)
        TITLE_SETTERS[fqn] = setters | set().union(*(title_setters(a) for a in supers(fqn)[:1] if a in PROJECT))
    return TITLE_SETTERS[fqn]


def title_for(idn, layout, kin):
    # a row's title: the words of its id less the leading words all its kin share (the ids of the rows
    # of its kind in the layout), those of its layout's name and the view-kind words, written out
    split = [words(k).lower().split(' ') for k in kin]
    n = 0
    while len(split) > 1 and all(len(w) > n + 1 and w[n] == split[0][n] for w in split):
        n += 1
    skip = {w for w in words(layout).lower().split(' ') if not known(w)} | set(split[0][:n] if split else [])
    ws = [{'no': 'number'}.get(w, w) for w in id_words(idn, skip)]
    return show(ws if ws and all(known(w) for w in ws) else id_words(idn))


# framework ids a layout may carry (android.R.id.content and the menu ids stay the platform's own)
FRAMEWORK_IDS = {'title', 'summary', 'text1', 'text2', 'icon', 'icon1', 'icon2', 'checkbox', 'button1', 'button2',
                 'button3', 'widget_frame', 'message', 'progress', 'list', 'empty', 'edit', 'input', 'tabhost', 'tabs',
                 'tabcontent', 'toggle', 'hint', 'primary', 'secondaryProgress', 'background'}
LAYOUT_REPORT = collections.Counter()
NEED_CLASSES = collections.defaultdict(set)   # fqn -> layouts (project/library view classes named in layouts)

# a page's own layout, whatever its name, fills its window: the one a fragment or an activity (not a dialog or a
# pop-up) sets as its content or returns as its layout, unless it is named as a row, a header or an empty view
PAGES = set()
for _s in SOURCES:
    if _s.classes and not os.path.basename(_s.rel).startswith('R$'):
        _names = [a.rsplit('.', 1)[-1] for a in (_s.package + '.' + _s.classes[0],) + supers(_s.package + '.' + _s.classes[0])]
        if any(re.search(r'(Fragment|Activity)\d*$', n) for n in _names) and not any(re.search(r'Dialog|Pop', n) for n in _names):
            PAGES.update(m.group(1) for m in ROOT_LAYOUT.finditer(_s.code) if 'inflate(' not in m.group(0)
                         and not re.search(r'item|(^|_)(head|header|empty|row|cell)(_|$)', m.group(1)))


def room_rank(t):
    """How a page's top-level view shares the page's height: a pager (3) or a list, scroll or web view (2) takes
    the room; an empty FrameLayout (1), where the code shows a sub-page, covers the view that takes the room; a
    band (0: a tab strip, a horizontal scroller, a card, a custom view) keeps its content's height."""
    if any(is_a(t, c) for c in ('androidx.viewpager.widget.ViewPager', 'androidx.viewpager2.widget.ViewPager2')):
        return 3
    if any(is_a(t, c) for c in CONTAINERS[:9]) and not is_a(t, 'android.widget.HorizontalScrollView'):
        return 2
    return 1 if t == 'android.widget.FrameLayout' else 0


def gen_layouts():
    for layout, ids in LAYOUT_IDS.items():
        if layout in TAKEN['layout']:
            note('kept', 'layout %s: written by hand, left alone' % layout)
            continue
        fs = files_of(layout)
        local = collections.defaultdict(collections.Counter)
        used = collections.defaultdict(collections.Counter)
        clicks, managed, reads, parent_kind = set(), set(), set(), {}
        parent = {}
        for f in fs:
            for i, cnt in OBS.get(f, {}).items():
                local[i].update(cnt)
            for i, cnt in MOBS.get(f, {}).items():
                used[i].update(cnt)
            clicks |= CLICKS.get(f, set())
            managed |= MANAGED.get(f, set())
            reads |= READS.get(f, set())
            parent_kind.update(PARENT_KIND.get(f, {}))
            parent.update(PARENT.get(f, {}))
        idlist = [i for i in ids if not i.startswith('android__') or i[len('android__'):] in FRAMEWORK_IDS]
        if 'titleBar' in idlist:
            for i, _ in TITLE_BAR:
                if i not in idlist:
                    idlist.append(i)
        if 'im_title_layout' in idlist:
            for i in ('im_title_back', 'tvTitle'):
                if i not in idlist:
                    idlist.append(i)
        # the title bars first, as on screen
        heads = [i for i in ('titleBar', 'im_title_layout', 'llToolbarSearch') if i in idlist]
        idlist = heads + [i for i in idlist if i not in heads]
        types = {}
        titled = 'titleBar' in idlist or 'im_title_layout' in idlist or 'llToolbarSearch' in idlist
        for i in idlist:
            # the casts first; the methods called on the view where the casts say no more than an ancestor
            t = pick(local.get(i))
            m = pick(used.get(i))
            if m and (t is None or t == 'android.view.View' or t != m and is_a(m, t)):
                t = m
            elif m and t and not is_a(t, m):
                note('cast-vs-use', 'layout %s: id %s is cast to %s but used as %s' % (layout, i, t, m))
            if t is None or i in TITLE_TYPES and titled and is_a(TITLE_TYPES[i], t):
                t = (TITLE_TYPES.get(i) if titled else None) or t or pick_global(GLOBAL.get(i)) or pick(MGLOBAL.get(i))
            if t is None:
                LAYOUT_REPORT['untyped'] += 1
            types[i] = concrete(t) if t else None
        title_parent = {i: p for i, p in TITLE_BAR if p}
        for i, p in TITLE_BAR:
            if p and i in types and p in types and 'titleBar' in idlist:
                q = parent.get(i, p)
                parent[i] = p
                # a page that looks the view up in a view of its own (getTitleBar() of its own): the title
                # bar goes into that view, so that the view is found both ways
                chain, a = [], p
                while a:
                    chain.append(a)
                    a = title_parent.get(a)
                if q not in chain and q in types and 'titleBar' not in parent:
                    parent['titleBar'] = q
        for i in ('im_title_back', 'tvTitle'):
            if 'im_title_layout' in idlist and i in types and 'titleBar' not in idlist:
                parent.setdefault(i, 'im_title_layout')
        if 'title_back' in idlist and 'left_title' in idlist:
            parent.setdefault('left_title', 'title_back')
        # untyped ids: a container when others nest in it, a labelled TextView when clicked, else a plain View
        nest_parents = {parent[c] for c in idlist if c in parent and parent[c] in types}
        for i in idlist:
            if types[i] in (None, 'android.view.View'):
                if i in nest_parents:
                    types[i] = 'android.widget.LinearLayout'
                elif i in clicks or CLICK_WORD.search(i) and types[i] is None:
                    types[i] = 'android.widget.TextView'
                elif types[i] is None:
                    types[i] = 'android.view.View'
        # a clickable container and the icon and label named like it (linlayout_home: img_home, txt_home)
        for i in idlist:
            m = re.fullmatch(r'(?:ll|rl|fl|lin|linlayout|layout|lay|rel|item)_(\w+)', i)
            if not m or not is_a(types[i], 'android.view.ViewGroup') or not any(
                    is_a(types[i], n) for n in NESTABLE) or any(is_a(types[i], c) for c in NOT_NESTABLE):
                continue
            for j in idlist:
                mm = re.fullmatch(r'(?:img|iv|txt|tv|text|image|icon|ic)_(\w+)', j)
                if mm and mm.group(1) == m.group(1) and j not in parent:
                    parent[j] = i
        # empty_layout holds empty_img and empty_title: a View-typed holder named <stem>_layout/_parent/... takes
        # the views named <stem>_<part> (it becomes a LinearLayout, which is still a View)
        for i in idlist:
            m = re.fullmatch(r'(\w+?)_(?:layout|parent|ll|rl|container|root|view|group)', i)
            if not m or types[i] not in ('android.view.View', 'android.widget.LinearLayout') or i in clicks:
                continue
            kids_ = [j for j in idlist if j != i and j.startswith(m.group(1) + '_') and j not in parent
                     and not re.fullmatch(r'\w+_(?:layout|parent|ll|rl|container|root|view|group)', j)
                     and not any(is_a(types[j] or 'android.view.View', c) for c in CONTAINERS)]
            if kids_:
                types[i] = 'android.widget.LinearLayout'
                for j in kids_:
                    parent[j] = i
        # nesting: only into plain view groups, without cycles
        kids = collections.defaultdict(list)
        placed_in = {}
        for i in idlist:
            p = parent.get(i)
            if not p or p not in types or p == i:
                continue
            pt = types[p]
            if not any(is_a(pt, n) for n in NESTABLE) or any(is_a(pt, n) for n in NOT_NESTABLE):
                continue
            q, seen = p, {i}
            while q in placed_in and q not in seen:
                seen.add(q)
                q = placed_in[q]
            if q in seen:
                continue
            placed_in[i] = p
            kids[p].append(i)
        fill = re.match(r'(activity|fragment|act_|frag|layout_activity|layout_fragment|main|view_pager|page)', layout) is not None \
            or layout in PAGES
        root_t = pick(ROOTS.get(layout)) if ROOTS.get(layout) else None
        root_t = concrete(root_t) if root_t else 'android.widget.LinearLayout'
        if idlist and not is_a(root_t, 'android.view.ViewGroup'):
            note('root-not-group', 'layout %s: the code takes its root as %s, but looks up views in it' % (layout, root_t))
            root_t = 'android.widget.LinearLayout'
        lines = [HEADER]
        body = []
        app_ns = [False]

        # the page's height: the top-level views of the highest room rank share it; where that is a pager or a list,
        # the empty frames are laid over it (a sub-page shown there covers it), so neither halves the other
        top = [i for i in idlist if i not in placed_in and not kids.get(i) and any(is_a(types[i], c) for c in CONTAINERS)]
        best = max([room_rank(types[i]) for i in top] or [0]) if fill else 0
        mains = [i for i in top if best and room_rank(types[i]) == best]
        over = [i for i in top if best > 1 and room_rank(types[i]) == 1]
        column = is_a(root_t, 'android.widget.LinearLayout') or len([i for i in idlist if i not in placed_in]) > 1
        # the title bars, written as the hand-mended bars are where their views are the usual ones in their panes
        look, ll, rl = {}, 'android.widget.LinearLayout', 'android.widget.RelativeLayout'
        if 'titleBar' in idlist and types['titleBar'] in (ll, rl) and all(
                placed_in.get(c) == p and (types[c] == ll if TITLE_TYPES[c] == ll else is_a(types[c], TITLE_TYPES[c]))
                for c, p in TITLE_BAR if p):
            look = dict(TITLE_LOOK)
            if types['titleBar'] == rl:
                # a bar the code takes as a RelativeLayout: the line goes under the row
                look['titleBar'] = ('match_parent', 'wrap_content', [])
                look['line'] = ('match_parent', '1dp', TITLE_LOOK['line'][2] + ['android:layout_marginTop="44dp"'])
            if any(re.search(r'\bicon_title_back\b', SRC_BY_REL[f].code) for f in fs if f in SRC_BY_REL):
                # the page shows Back as art that holds the word (icon_title_back): the art at its own width, no
                # second word beside it
                look['ivLeft'] = ('wrap_content', '24dp', ['android:adjustViewBounds="true"', 'android:src="@mipmap/icon_title_back"'])
                look['tvBack'] = ('wrap_content', 'wrap_content', [BLUE, 'android:textSize="15sp"'])
        for bar, parts in (('im_title_layout', ('im_title_back', 'tvTitle')), ('title_back', ('left_title',))):
            if bar in idlist and types[bar] in (ll, rl) and 'titleBar' not in idlist:
                w_, h_, x_ = IM_LOOK[bar]
                look[bar] = (w_, h_ if types[bar] == ll else '44dp', x_ + (['android:orientation="horizontal"'] if types[bar] == ll else []))
                for c in parts:
                    if placed_in.get(c) == bar and is_a(types[c], 'android.widget.TextView'):
                        w_, h_, x_ = IM_LOOK[c]
                        if types[bar] == rl and c == 'tvTitle':
                            w_, x_ = 'match_parent', ['android:layout_centerVertical="true"', 'android:layout_marginStart="72dp"',
                                                      'android:layout_marginEnd="72dp"'] + x_[1:]
                        elif types[bar] == rl and c == 'im_title_back':
                            w_, x_ = 'wrap_content', [x for x in x_ if 'weight' not in x]
                        look[c] = (w_, h_, x_ + (['android:layout_alignParentStart="true"'] if types[bar] == rl and c != 'tvTitle' else []))
                    elif placed_in.get(c) == bar and is_a(types[c], 'android.widget.ImageView'):
                        look[c] = ('24dp', '24dp', ['android:src="@mipmap/icon_back"', 'android:layout_marginStart="8dp"'] +
                                   (['android:layout_alignParentStart="true"', 'android:layout_centerVertical="true"']
                                    if types[bar] == rl else []))

        def bar_kids(i, ch, ind):
            # the title bar's row, Back first, the right panes together at the end, and the line under it; the Back
            # word beside a Back that is only art; the room that balances Back, so that the title sits in the middle
            if i == 'titleBar':
                order = [c for c, _ in TITLE_BAR]
                row = sorted((c for c in ch if c != 'line'), key=lambda c: order.index(c) if c in order else len(order))
                body.append('%s    <LinearLayout\n%s        android:layout_width="match_parent"\n%s        android:layout_height="44dp"\n'
                            '%s        android:gravity="center_vertical"\n%s        android:orientation="horizontal">\n' % ((ind,) * 5))
                for c in row:
                    if c == 'rightPane':
                        body.append('%s        <LinearLayout\n%s            android:layout_width="0dp"\n'
                                    '%s            android:layout_height="match_parent"\n%s            android:layout_weight="1"\n'
                                    '%s            android:gravity="center_vertical|end"\n%s            android:orientation="horizontal">\n'
                                    % ((ind,) * 6))
                    view(c, len(ind) // 4 + (3 if c in ('rightPane', 'rightIvPane2') else 2))
                    if c == 'rightIvPane2':
                        body.append('%s        </LinearLayout>\n' % ind)
                body.append('%s    </LinearLayout>\n' % ind)
                for c in ch:
                    if c == 'line':
                        view(c, len(ind) // 4 + 1)
                return
            order = ['im_title_back', 'left_title', 'tvTitle']
            for c in sorted(ch, key=lambda c: order.index(c) if c in order else len(order)):
                view(c, len(ind) // 4 + 1)
                if c == 'im_title_back' and is_a(types[c], 'android.widget.ImageView'):
                    body.append('%s    <TextView\n%s        android:layout_width="wrap_content"\n%s        android:layout_height="wrap_content"\n'
                                '%s        %s\n%s        %s\n%s        android:textSize="15sp"%s/>\n'
                                % (ind, ind, ind, ind, BACK, ind, BLUE, ind,
                                   '\n%s        android:layout_toEndOf="@id/im_title_back"\n%s        android:layout_centerVertical="true"'
                                   % (ind, ind) if types[i] == rl else ''))
            if types[i] == ll and 'tvTitle' in look:
                body.append('%s    <View\n%s        android:layout_width="0dp"\n%s        android:layout_height="1dp"\n'
                            '%s        android:layout_weight="1"/>\n' % ((ind,) * 4))

        def view(i, depth, room=None, host=None):
            t = types[i]
            ind = '    ' * depth
            if '.' in xml_name(t):
                NEED_CLASSES[t].add(layout)
            if '.' in xml_name(t) and t in PROJECT and not has_attrs_constructor(t):
                note('no-attrs-constructor', '%s (layout %s, id %s) has no (Context, AttributeSet) constructor' % (t, layout, i))
            w, h = 'wrap_content', 'wrap_content'
            extra = []
            text_like = is_a(t, 'android.widget.TextView')
            if is_a(t, 'android.widget.EditText') or is_a(t, 'android.view.ViewGroup') or is_a(t, 'android.widget.ProgressBar') \
                    and not is_a(t, 'android.widget.AbsSeekBar') is False:
                w = 'match_parent'
            if any(is_a(t, c) for c in CONTAINERS) and not kids.get(i):
                w = 'match_parent'
                if room == 'weight':
                    h = '0dp'
                    extra.append('android:layout_weight="1"')
                elif room:
                    h = 'match_parent'
            elif t in PROJECT and not is_a(t, 'android.view.ViewGroup') and not text_like and \
                    not is_a(t, 'android.widget.ImageView') and not is_a(t, 'android.widget.ProgressBar'):
                w, h = 'match_parent', '160dp'       # a custom-drawn view: a fixed band instead of all the space
            elif t == 'android.view.View' and re.search(r'line|divider|diver|split|sep', i, re.I):
                w, h = 'match_parent', '1dp'
                extra.append('android:background="#FFDDDDDD"')
            elif t in ('android.view.View', 'android.view.SurfaceView', 'android.view.TextureView'):
                w, h = '24dp', '24dp'                # a plain view measures to all the room it is offered
            if is_a(t, RV) and i not in managed and not any(
                    a in PROJECT and re.search(r'setLayoutManager\(|\blayoutManager\s*=', PROJECT[a][0].code) for a in (t,) + supers(t)):
                extra.insert(0, 'app:layoutManager="androidx.recyclerview.widget.LinearLayoutManager"')
                app_ns[0] = True                     # no code gives this list a layout manager
            if text_like and (i in clicks or is_a(t, 'android.widget.Button') or is_a(t, 'android.widget.CompoundButton')) \
                    and not is_a(t, 'android.widget.EditText'):
                # a text the code sets starts empty, or as a hint where the code reads it back (a picker's
                # field); a control the code sets no text on says what it does, where its id tells
                if i in sets_of(fs):
                    word, attr = (hint_for(i), 'hint') if i in reads and not is_a(t, 'android.widget.Button') else (None, '')
                else:
                    word, attr = label_for(i, is_a(t, 'android.widget.CompoundButton'), layout, idlist), 'text'
                if word:
                    extra.append('android:%s="%s"' % (attr, xml_text(word)))
            if is_a(t, 'android.widget.LinearLayout') and xml_name(t) == 'LinearLayout':
                horizontal = i in ('titleBar', 'im_title_layout', 'llToolbarSearch', 'leftPane', 'rightPane', 'rightIvPane2')
                extra.append('android:orientation="%s"' % ('horizontal' if horizontal else 'vertical'))
                if horizontal and depth > 1:
                    w = 'wrap_content'
            if is_a(t, 'android.widget.ImageView') and w == 'wrap_content' and h == 'wrap_content':
                # missing art: a small solid square in a colour of its own until the code sets an image
                r, g, b = hsv((hue_hash(i) % 360) / 360.0, 0.55, 0.85)
                extra += ['android:minWidth="24dp"', 'android:minHeight="24dp"', 'android:src="#FF%02X%02X%02X"' % (r, g, b)]
            if t == 'android.widget.ProgressBar' and any('.setProgress(' in SRC_BY_REL[f].code for f in fs if f in SRC_BY_REL):
                w = 'match_parent'
                extra.append('style="?android:attr/progressBarStyleHorizontal"')
            if TITLE_ATTR.get(STYLEABLE_OF.get(t)) and not called_of(fs, i) & title_setters(t):
                # a row whose title comes from an attribute, and that the code gives no title of its own,
                # shows the words of its id
                kin = [j for j in idlist if STYLEABLE_OF.get(types[j]) == STYLEABLE_OF[t]]
                extra.append('app:%s="%s"' % (TITLE_ATTR[STYLEABLE_OF[t]], xml_text(title_for(i, layout, kin))))
                app_ns[0] = True
            if xml_name(t) == 'ViewStub':
                note('viewstub', 'layout %s: id %s is a ViewStub without android:layout' % (layout, i))
            if i in look:
                w, h, extra = look[i]
            attrs = ['android:id="%s"' % ('@android:id/' + i[len('android__'):] if i.startswith('android__') else '@+id/' + i), 'android:layout_width="%s"' % w, 'android:layout_height="%s"' % h] + extra
            ch = kids.get(i)
            # the code takes the view's LayoutParams as those of a given view group: it sits in one
            pk = parent_kind.get(i)
            host = host or (types[placed_in[i]] if i in placed_in else root_t)
            if pk and not is_a(host, pk):
                # the view takes the page's room through the wrapper its LayoutParams need
                body.append('%s<%s android:layout_width="match_parent"\n%s    android:layout_height="%s"%s>\n'
                            % (ind, xml_name(pk), ind, {'weight': '0dp', 'match': 'match_parent'}.get(room, 'wrap_content'),
                               '\n%s    android:layout_weight="1"' % ind if room == 'weight' else ''))
                depth += 1
                ind = '    ' * depth
                if room:
                    h = 'match_parent'
                    attrs = [a for a in attrs if 'layout_weight' not in a]
                    attrs[2] = 'android:layout_height="match_parent"'
            else:
                pk = None
            if ch:
                body.append('%s<%s %s>\n' % (ind, xml_name(t), ('\n' + ind + '    ').join(attrs)))
                if i in look and i in ('titleBar', 'im_title_layout', 'title_back'):
                    bar_kids(i, ch, ind)
                else:
                    for c in sorted(ch, key=lambda c: BAR_ORDER.index(c) if i in look and c in BAR_ORDER else 0):
                        view(c, depth + 1)
                body.append('%s</%s>\n' % (ind, xml_name(t)))
            else:
                body.append('%s<%s %s/>\n' % (ind, xml_name(t), ('\n' + ind + '    ').join(attrs)))
            if pk:
                body.append('%s</%s>\n' % ('    ' * (depth - 1), xml_name(pk)))

        for i in idlist:
            if i in placed_in or i in over or i in mains[1:] and over:
                continue
            if i not in mains:
                view(i, 1)
            elif not over:
                view(i, 1, 'weight' if column else 'match')
            else:
                # the pager or list and, over it, the frames where the code shows a sub-page
                body.append('    <FrameLayout android:layout_width="match_parent"\n        android:layout_height="%s"%s>\n'
                            % (('0dp', '\n        android:layout_weight="1"') if column else ('match_parent', '')))
                if len(mains) > 1:
                    body.append('        <LinearLayout android:layout_width="match_parent"\n'
                                '            android:layout_height="match_parent"\n            android:orientation="vertical">\n')
                    for j in mains:
                        view(j, 3, 'weight', 'android.widget.LinearLayout')
                    body.append('        </LinearLayout>\n')
                else:
                    view(i, 2, 'match', 'android.widget.FrameLayout')
                for j in over:
                    view(j, 2, 'match', 'android.widget.FrameLayout')
                body.append('    </FrameLayout>\n')
        rattrs = [ANDROID_NS] + (['xmlns:app="http://schemas.android.com/apk/res-auto"'] if app_ns[0] else []) + [
                  'android:layout_width="match_parent"',
                  'android:layout_height="%s"' % ('match_parent' if fill else 'wrap_content')]
        if xml_name(root_t) == 'LinearLayout':
            rattrs.append('android:orientation="vertical"')
        if '.' in xml_name(root_t):
            NEED_CLASSES[root_t].add(layout)
        if body:
            lines.append('<%s %s>\n' % (xml_name(root_t), '\n    '.join(rattrs)))
            if not is_a(root_t, 'android.widget.LinearLayout') and len([i for i in idlist if i not in placed_in]) > 1:
                # a root of another kind (a bubble the code casts it to) stacks its views: they go in a column
                body = ['    <LinearLayout android:layout_width="match_parent"\n        android:layout_height="%s"\n'
                        '        android:orientation="vertical">\n' % ('match_parent' if fill else 'wrap_content')] + \
                       [''.join('    ' + l for l in ''.join(body).splitlines(True))] + ['    </LinearLayout>\n']
            lines.extend(body)
            lines.append('</%s>\n' % xml_name(root_t))
        else:
            lines.append('<%s %s/>\n' % (xml_name(root_t), '\n    '.join(rattrs)))
        write(os.path.join(RES, 'layout', layout + '.xml'), ''.join(lines))


# ---------------------------------------------------------------------------------------------

def main():
    app_parent = '--standalone' not in sys.argv
    scan_existing()
    refs_of_kept_files()
    gen_strings()
    gen_colors()
    gen_dimens()
    gen_styles(app_parent)
    gen_anims()
    gen_fonts()
    gen_xml()
    gen_art()
    gen_value_drawables()
    gen_ids()
    gen_public()
    gen_attrs()
    gen_layouts()
    rep = os.environ.get('GEN_RES_REPORT')
    if rep:
        with open(rep, 'w') as f:
            for k in sorted(REPORT):
                f.write('## %s (%d)\n' % (k, len(REPORT[k])))
                for line in sorted(set(REPORT[k])):
                    f.write(line + '\n')
            f.write('## unresolved cast types (%d)\n' % len(UNRESOLVED_TYPES))
            for (t, f2), n in sorted(UNRESOLVED_TYPES.items()):
                f.write('%s\t%s\n' % (t, f2))
            f.write('## view classes named in layouts\n')
            for t in sorted(NEED_CLASSES):
                f.write('%s\t%s\t%d layouts\n' % (t, 'project' if t in PROJECT else 'library', len(NEED_CLASSES[t])))
            f.write('## counts %s\n' % dict(LAYOUT_REPORT))


if __name__ == '__main__':
    main()
