#!/usr/bin/env python3
"""Writes compile-includes.txt: the files of src/main/java and stubs/, and the view bindings made from the
layouts, that compile together.

Starts from every file (less compile-excludes.txt), compiles them in target/grow, drops the files that
have errors and the files that import a class declared only in a dropped file, and compiles again until
nothing fails. Usage: python3 tools/grow-list.py [extra mvn args]
"""
import fnmatch, os, re, shutil, subprocess, sys

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ROOTS = ('src/main/java', 'stubs')
WORK = os.path.join(BASE, 'target', 'grow')
ERROR = re.compile(r'^\[ERROR\] (?:file://)?\S*/compile-src/(\S+\.(?:kt|java))(?::\d+:\d+|:\[\d+,\d+\]) ')


def patterns(name):
    lines = open(os.path.join(BASE, name)).read().splitlines()
    return [l.strip() for l in lines if l.strip() and not l.startswith('#')]


def matches(path, pats):
    return any(fnmatch.fnmatch(path, p.replace('**/', '*').replace('**', '*')) for p in pats)


def source(path):
    return os.path.join(BASE if path.startswith(ROOTS) else os.path.join(WORK, 'bindings'), path)


def declared(path):
    text = open(source(path), encoding='utf-8', errors='replace').read()
    m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    pkg = m.group(1) + '.' if m else ''
    names = re.findall(r'^(?:[a-z]+ )*(?:class|interface|object|enum|fun|val|var)\s+(?:<[^>]*>\s*)?(?:[\w.]+\.)?(\w+)', text, re.M)
    imports = re.findall(r'^import\s+(?:static\s+)?([\w.]+)', text, re.M)
    return {pkg + n for n in names}, set(imports)


def compile_round(files):
    os.makedirs(WORK, exist_ok=True)
    inc = os.path.join(WORK, 'includes.txt')
    open(inc, 'w').write('\n'.join(files) + '\n')
    # classes of files dropped in an earlier round must not stand in for them
    shutil.rmtree(os.path.join(WORK, 'classes'), ignore_errors=True)
    cmd = ['mvn', '-B', '-o', '-Pall-sources', f'-Dcompile.includes={inc}', f'-Dbuild.dir={WORK}', 'compile'] + sys.argv[1:]
    out = subprocess.run(cmd, capture_output=True, text=True, cwd=BASE).stdout
    open(os.path.join(WORK, 'last.log'), 'w').write(out)
    rels = {m.group(1) for m in map(ERROR.match, out.splitlines()) if m}
    bad = {next((r + '/' + rel for r in ROOTS if os.path.exists(os.path.join(BASE, r, rel))), rel) for rel in rels}
    kotlin_failed = 'kotlin-maven-plugin' in out and 'Compilation failure' in out
    return bad, kotlin_failed, 'BUILD SUCCESS' in out


def main():
    excludes = patterns('compile-excludes.txt')
    files = sorted(os.path.relpath(os.path.join(d, f), BASE) for root in ROOTS
                   for d, _, fs in os.walk(os.path.join(BASE, root)) for f in fs if f.endswith(('.kt', '.java')))
    # the view bindings, written from the layouts as the build writes them
    subprocess.run(['python3', os.path.join(BASE, 'tools', 'make-bindings.py'), os.path.join(BASE, 'src', 'main', 'res'),
                    os.path.join(WORK, 'bindings')], check=True)
    files += sorted(os.path.relpath(os.path.join(d, f), os.path.join(WORK, 'bindings'))
                    for d, _, fs in os.walk(os.path.join(WORK, 'bindings')) for f in fs if f.endswith('.java'))
    files = [f for f in files if not matches(f, excludes)]
    info = {f: declared(f) for f in files}
    for rnd in range(1, 40):
        bad, kotlin_failed, ok = compile_round(files)
        print(f'round {rnd}: {len(files)} files, {len(bad)} with errors' + (' (Kotlin)' if kotlin_failed else ''), flush=True)
        if not bad:
            if not ok:
                sys.exit('build failed without file errors: see target/grow/last.log')
            break
        dropped = set(bad)
        gone = set().union(*(info[f][0] for f in dropped if f in info))
        keep = [f for f in files if f not in dropped]
        still = set().union(*(info[f][0] for f in keep)) if keep else set()
        gone -= still
        while gone:
            more = {f for f in keep if info[f][1] & gone}
            if not more:
                break
            keep = [f for f in keep if f not in more]
            new_gone = set().union(*(info[f][0] for f in more))
            gone = new_gone - set().union(*(info[f][0] for f in keep)) if keep else set()
        files = keep
    header = open(os.path.join(BASE, 'compile-includes.txt')).readline()
    open(os.path.join(BASE, 'compile-includes.txt'), 'w').write(header + '\n'.join(files) + '\n')
    print(f'compile-includes.txt: {len(files)} files')


if __name__ == '__main__':
    main()
