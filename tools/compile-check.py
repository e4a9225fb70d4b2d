#!/usr/bin/env python3
"""Compiles every source of the tree at once and reports what doesn't compile.

  tools/compile-check.py [--out F]  errors of all files, grouped by file, into F (target/check/errors.txt)
  tools/compile-check.py --fixpoint leaves out the files with errors until the rest compiles,
                                    and writes that list into pom.xml's <excludes>

It needs one `mvn generate-sources` run first (for the AAR classes in target/aar-classes and the
class path in target/check/cp.txt). It runs aapt itself, so that R follows src/main/res.
"""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')
CHECK = os.path.join(TARGET, 'check')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def run(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, **kw)


def classpath(scope='compile'):
    cp_file = os.path.join(CHECK, 'cp.txt' if scope == 'compile' else 'cp-%s.txt' % scope)
    if not os.path.exists(cp_file):
        run(['mvn', '-q', 'dependency:build-classpath', '-Dmdep.includeScope=' + scope,
             '-Dmdep.outputFile=' + cp_file], cwd=ROOT)
    return open(cp_file).read().strip() + os.pathsep + os.path.join(TARGET, 'aar-classes')


def make_r(work):
    gen = os.path.join(work, 'r')
    os.makedirs(gen, exist_ok=True)
    packages, res = [], []
    for name in sorted(os.listdir(os.path.join(TARGET, 'aar'))):
        d = os.path.join(TARGET, 'aar', name)
        if os.path.isdir(os.path.join(d, 'res')) and os.listdir(os.path.join(d, 'res')):
            res += ['-S', os.path.join(d, 'res')]
        m = re.search(r'package="([^"]+)"', open(os.path.join(d, 'AndroidManifest.xml')).read())
        if m:
            packages.append(m.group(1))
    r = run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen,
             '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
             '-S', os.path.join(ROOT, 'src/main/res')] + res +
            ['-I', FRAMEWORK, '--extra-packages', ':'.join(sorted(set(packages)))])
    last = os.path.join(CHECK, 'r-last')
    if r.returncode:
        if '--fixpoint' in sys.argv or not os.path.isdir(last):
            sys.exit('aapt failed:\n' + r.stderr)
        return last, 'aapt failed, so R is the last one made:\n' + r.stderr
    subprocess.run(['rm', '-rf', last])
    subprocess.run(['cp', '-r', gen, last])
    return gen, ''


def sources(*dirs):
    out = []
    for d in dirs:
        for base, _, files in os.walk(d):
            out += [os.path.join(base, f) for f in files if f.endswith('.java')]
    return sorted(out)


def compile_all(files, cp, work, out_name='classes'):
    argfile = os.path.join(work, 'files.txt')
    with open(argfile, 'w') as f:
        f.write('\n'.join('"%s"' % p for p in files))
    out = os.path.join(work, out_name)
    os.makedirs(out, exist_ok=True)
    r = run(['javac', '-J-Xmx6g', '-nowarn', '-proc:none', '-encoding', 'UTF-8', '-source', '8',
             '-target', '8', '-Xlint:-options', '-Xmaxerrs', '1000000',
             '-XDshould-stop.ifError=FLOW', '-cp', cp, '-d', out, '@' + argfile])
    errors = {}
    current = None
    for line in r.stderr.splitlines():
        m = re.match(r'^(/.*?\.java):(\d+): error: (.*)$', line)
        if m:
            current = m.group(1)
            errors.setdefault(current, []).append(m.group(2) + ': ' + m.group(3))
        elif current and line.startswith('  symbol') or current and line.startswith('  location'):
            errors[current][-1] += ' | ' + line.strip()
    if r.returncode and not errors:
        sys.exit(r.stderr[-3000:])
    return errors


def write_excludes(excluded, tag='excludes'):
    pom = os.path.join(ROOT, 'pom.xml')
    text = open(pom).read()
    item = tag[:-1]
    lines = ''.join('            <%s>%s</%s>\n' % (item, p, item) for p in excluded)
    text = re.sub(r'(<%s>\n).*?(\s*</%s>)' % (tag, tag), lambda m: m.group(1) + lines.rstrip('\n') + m.group(2),
                  text, flags=re.S)
    open(pom, 'w').write(text)


def main():
    os.makedirs(CHECK, exist_ok=True)
    work = tempfile.mkdtemp(prefix='compile-check-', dir=CHECK)
    cp = classpath()
    gen, note = make_r(work)
    main_dir = os.path.join(ROOT, 'src/main/java')
    files = sources(main_dir, os.path.join(ROOT, 'stubs'), gen)
    errors = compile_all(files, cp, work)
    out = sys.argv[sys.argv.index('--out') + 1] if '--out' in sys.argv else os.path.join(CHECK, 'errors.txt')
    with open(out + '.tmp', 'w') as f:
        f.write(note)
        for path in sorted(errors):
            f.write('== %s (%d)\n' % (os.path.relpath(path, ROOT), len(errors[path])))
            f.writelines('  %s\n' % e for e in errors[path])
    os.replace(out + '.tmp', out)
    print('%d files with errors, %d errors (%s)'
          % (len(errors), sum(len(v) for v in errors.values()), out))
    if '--fixpoint' in sys.argv:
        left = set(files)
        while errors:
            left -= set(errors)
            errors = compile_all(sorted(left), cp, work)
            print('  then %d more files with errors' % len(errors))
        excluded = sorted(os.path.relpath(p, main_dir) for p in set(files) - left
                          if p.startswith(main_dir + os.sep))
        stubs_out = [p for p in set(files) - left if not p.startswith(main_dir + os.sep)]
        if stubs_out:
            print('not compiling outside src/main/java:\n  ' + '\n  '.join(sorted(stubs_out)))
        write_excludes(excluded)
        print('%d files excluded in pom.xml' % len(excluded))
        # Tests compile against what is left of the main code; those that can't stay out too.
        test_dir = os.path.join(ROOT, 'src/test/java')
        tests = set(sources(test_dir))
        test_cp = classpath('test') + os.pathsep + os.path.join(work, 'classes')
        left_tests = set(tests)
        while left_tests:
            errors = compile_all(sorted(left_tests), test_cp, work, 'test-classes')
            if not errors:
                break
            left_tests -= set(errors)
        test_excluded = sorted(os.path.relpath(p, test_dir) for p in tests - left_tests)
        write_excludes(test_excluded, 'testExcludes')
        print('%d test files excluded in pom.xml' % len(test_excluded))
    subprocess.run(['rm', '-rf', work])


if __name__ == '__main__':
    main()
