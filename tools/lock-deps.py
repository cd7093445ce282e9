#!/usr/bin/env python3
"""Flatten Android (AAR) + JVM dependencies into a locked list inside pom.xml.

Why: AndroidX POMs name many AARs without <type>aar</type>, so plain Maven asks for
jars that do not exist, and exact ranges like [1.7.0] clash. This tool lets Maven
*collect* the graph (POMs only, no downloads), applies Gradle's rule "highest version
wins", takes each artifact's real type from its POM <packaging>, checks that every
artifact downloads, and writes one <dependency> per artifact, each with <exclusions>*</>
so that the build itself needs no transitive resolution.

Input : deps.txt lines "compile|test g:a:v" (roots) and "pin g:a:v" (forced versions)
Output: pom.xml between <!-- BEGIN LOCKED DEPENDENCIES --> and <!-- END LOCKED DEPENDENCIES -->
Usage : python3 tools/lock-deps.py [extra mvn args, e.g. -Dmaven.repo.local=...]
Run it again whenever deps.txt changes; the build itself is a plain `mvn`.
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
WORK = os.path.join(BASE, 'target', 'lock')
DEP_PLUGIN = 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1'
MVN_ARGS = sys.argv[1:]


def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        out.append((2, int(p), '') if p.isdigit() else ((0, 0, p) if re.match(r'(alpha|beta|rc|dev)', p) else (1, 0, p)))
    return out


def mvn(pom, *args):
    r = subprocess.run(['mvn', '-B', '-f', pom] + MVN_ARGS + list(args), capture_output=True, text=True)
    return r.returncode, r.stdout + r.stderr


def local_repo():
    for a in MVN_ARGS:
        if a.startswith('-Dmaven.repo.local='):
            return a.split('=', 1)[1]
    return os.path.expanduser('~/.m2/repository')


def packaging(g, a, v):
    pom = os.path.join(local_repo(), *g.split('.'), a, v, f'{a}-{v}.pom')
    try:
        txt = open(pom, encoding='utf-8').read()
    except OSError:
        return 'jar'
    # ignore <packaging> of a <parent> block: take the first one after </parent>
    txt = txt.split('</parent>', 1)[-1]
    m = re.search(r'<packaging>\s*([^<\s]+)\s*</packaging>', txt)
    return m.group(1) if m else 'jar'


def dep_xml(g, a, v, t='jar', scope=None, cls=None, excl_all=False, indent='    '):
    s = f'{indent}<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>'
    if t != 'jar':
        s += f'<type>{t}</type>'
    if cls:
        s += f'<classifier>{cls}</classifier>'
    if scope and scope != 'compile':
        s += f'<scope>{scope}</scope>'
    if excl_all:
        s += '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
    return s + '</dependency>'


def write_pom(path, deps_xml, mgmt_xml=''):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>\n'
                '<groupId>lock</groupId><artifactId>lock</artifactId><version>0</version><packaging>pom</packaging>\n'
                f'<dependencyManagement><dependencies>\n{mgmt_xml}\n</dependencies></dependencyManagement>\n'
                f'<dependencies>\n{deps_xml}\n</dependencies></project>\n')


def parse_node(tok):
    p = tok.split(':')
    if len(p) == 5:
        g, a, t, v, s = p; c = None
    elif len(p) == 6:
        g, a, t, c, v, s = p
    else:
        return None
    return g, a, t, c, v, s


roots, user_pins, aligns, drops = [], {}, [], []
for line in open(os.path.join(BASE, 'deps.txt')):
    line = line.split('#', 1)[0].strip()
    if not line:
        continue
    kind, coord = line.split()
    if kind == 'drop':           # drop groupId  (left out of the locked list, e.g. pre-AndroidX support libraries)
        drops.append(coord)
        continue
    if kind == 'align':          # align groupId[:artifactIdPrefix]  (Gradle's platform alignment)
        aligns.append(coord)
        continue
    g, a, v = coord.split(':')
    if kind == 'pin':
        user_pins[f'{g}:{a}'] = v
    else:
        roots.append([kind, g, a, v])

pins = dict(user_pins)
no_align, unavailable = set(), set()
lock_pom = os.path.join(WORK, 'pom.xml')
tree_txt = os.path.join(WORK, 'tree.txt')
for it in range(300):
    for r in roots:  # direct versions are not overridden by dependencyManagement: raise them ourselves
        ga = f'{r[1]}:{r[2]}'
        if ga in pins:
            r[3] = pins[ga]
    deps = '\n'.join(dep_xml(g, a, v, 'pom', 'test' if k == 'test' else None) for k, g, a, v in roots)
    mgmt = '\n'.join(dep_xml(*ga.split(':'), v, t) for ga, v in sorted(pins.items()) for t in ('jar', 'aar', 'pom'))
    write_pom(lock_pom, deps, mgmt)
    rc, out = mvn(lock_pom, f'{DEP_PLUGIN}:tree', '-Dverbose', f'-DoutputFile={tree_txt}')
    if rc != 0:
        m = re.search(r'Could not resolve version conflict among \[(.*?)\] ->', out, re.S)
        bad = re.search(r'Failed to read artifact descriptor for ([\w.\-]+):([\w.\-]+):', out)
        if m:
            ends = [c.split(' -> ')[-1].split(':') for c in m.group(1).split(', ')]
            ga = f'{ends[0][0]}:{ends[0][1]}'
            best = max((vv for e in ends for vv in re.findall(r'\d[\w.\-]*', e[3])), key=vkey)
            if ga in user_pins:
                sys.exit(f'conflict on user-pinned {ga}: {m.group(1)}')
            print(f'range conflict: pin {ga} {best}')
            pins[ga] = best
        elif bad and f'{bad.group(1)}:{bad.group(2)}' in pins and f'{bad.group(1)}:{bad.group(2)}' not in user_pins:
            ga = f'{bad.group(1)}:{bad.group(2)}'   # an aligned version that is not published: give up aligning it
            print(f'{ga}:{pins.pop(ga)} is not served; not aligning it')
            no_align.add(ga)
        else:
            sys.exit(out[-4000:])
        continue
    missing_poms = {(f'{g}:{a}', v) for g, a, v in re.findall(r'The POM for ([\w.\-]+):([\w.\-]+):\w+:(?:\w+:)?([\w.\-]+) is missing', out)}
    retry = False
    for ga, v in missing_poms:
        if pins.get(ga) == v and ga not in user_pins:   # we asked for a version the repository does not serve
            print(f'{ga}:{v} is not served; trying a lower version')
            unavailable.add((ga, v)); pins.pop(ga); retry = True
    if retry:
        continue
    seen, selected = {}, {}
    for line in open(tree_txt).read().splitlines()[1:]:
        m = re.match(r'^[|+\\\- ]*(\()?(\S+)', line)
        omitted = bool(m.group(1))
        n = parse_node(m.group(2))
        if not n:
            continue
        g, a, t, c, v, s = n
        ga = f'{g}:{a}'
        seen.setdefault(ga, set()).add(v)
        m = re.search(r'omitted for conflict with ([\w.\-]+)', line)
        if m:
            seen[ga].add(m.group(1))
        m = re.search(r'version managed from ([^;)]+)', line)
        if m:  # a pin hides the version the POM asked for: keep it in the race
            seen[ga].update(re.findall(r'\d[\w.\-]*', m.group(1)))
        if not omitted:
            prev = selected.get(ga)
            scope = 'compile' if (s != 'test' or (prev and prev[4] == 'compile')) else 'test'
            selected[ga] = (g, a, c, v, scope)
    for ga in seen:
        seen[ga] = {v for v in seen[ga] if (ga, v) not in unavailable} or seen[ga]
    raised = {ga: max(vs, key=vkey) for ga, vs in seen.items()
              if ga not in user_pins and ga in selected and vkey(max(vs, key=vkey)) > vkey(selected[ga][3])}
    for spec in aligns:
        g0, _, pfx = spec.partition(':')
        members = [ga for ga, n in selected.items() if n[0] == g0 and n[1].startswith(pfx)]
        top = max((raised.get(ga, selected[ga][3]) for ga in members), key=vkey, default=None)
        for ga in members:
            if ga not in user_pins and (ga, top) not in unavailable and vkey(raised.get(ga, selected[ga][3])) < vkey(top):
                raised[ga] = top
    if not raised:
        break
    for ga, v in raised.items():
        print(f'highest wins: pin {ga} {v} (Maven picked {selected[ga][3]})')
    pins.update(raised)
else:
    sys.exit('no fixpoint')

# real type from <packaging>; then check every artifact downloads, flipping/dropping as needed
nodes = {}
for ga, (g, a, c, v, scope) in selected.items():
    p = packaging(g, a, v)
    nodes[ga] = [g, a, v, 'aar' if p == 'aar' else ('pom' if p == 'pom' else 'jar'), scope, c, p]
flat_pom = os.path.join(WORK, 'flat', 'pom.xml')
tried = set()
while True:
    deps = '\n'.join(dep_xml(g, a, v, t, s, c, True) for g, a, v, t, s, c, p in nodes.values() if t != 'skip')
    write_pom(flat_pom, deps)
    rc, out = mvn(flat_pom, f'{DEP_PLUGIN}:resolve')
    if rc == 0:
        break
    m = re.search(r'could not be resolved: (.*?): (?:Could not|[\w.\-]+:[\w.\-]+:\w+:(?:\w+:)?[\w.\-]+ was not found)', out, re.S)
    missing = set()
    for tok in (m.group(1).split(', ') if m else []):
        n = tok.split(' ')[0].split(':')
        missing.add((f'{n[0]}:{n[1]}', n[2]))
    if not missing:
        sys.exit(out[-4000:])
    for ga, t in missing:
        n = nodes[ga]
        if (ga, 'flip') not in tried and t in ('aar', 'jar') and n[6] != 'aar':
            tried.add((ga, 'flip')); n[3] = 'aar' if t == 'jar' else 'jar'
            print(f'{ga}: no {t}, trying {n[3]}')
        else:
            # e.g. a Kotlin-multiplatform root (packaging aar, only a metadata jar): its -android variant is in the graph
            print(f'{ga}: no {t}, dropped'); n[3] = 'skip'

lines = [dep_xml(g, a, v, t, s, c, True) for g, a, v, t, s, c, p in sorted(nodes.values(), key=lambda n: (n[4], n[0], n[1]))
         if t != 'skip' and g not in drops]
pom = os.path.join(BASE, 'pom.xml')
txt = open(pom).read()
new = re.sub(r'(<!-- BEGIN LOCKED DEPENDENCIES[^>]*-->).*?(\n\s*<!-- END LOCKED DEPENDENCIES -->)',
             lambda m: m.group(1) + '\n' + '\n'.join(lines) + m.group(2), txt, flags=re.S)
open(pom, 'w').write(new)
print(f'wrote {len(lines)} locked dependencies ({sum(1 for l in lines if "<type>aar" in l)} AARs) into pom.xml')
