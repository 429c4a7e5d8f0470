#!/usr/bin/env python3
"""The Android part of the Maven build, run by maven-antrun-plugin.

  android.py main FRAMEWORK_RES AAR[:AAR...]   (generate-sources)
      unpacks each AAR's classes into target/classes, compiles src/main/res with the AARs' res
      through Debian's aapt v1 into target/resources.ap_ (ids pinned to the committed R.java)
      and writes one R class per library package into target/generated-sources/r.
  android.py test FRAMEWORK_RES AAR[:AAR...]   (generate-test-resources)
      unpacks the test AARs' classes into target/test-classes and writes Robolectric's
      com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.getcwd()
TARGET = os.path.join(ROOT, 'target')
PACKAGE = 'com.solberex.androidapp'
# Types whose ids the committed R.java fixes; aapt v1 wants attr as type 0x01, so anim and attr
# (which no code reads) are left to it.
PINNED = {'color', 'dimen', 'drawable', 'id', 'layout', 'menu', 'mipmap', 'string', 'style', 'xml'}


def unpack(aars, classes_dir):
    """Unzips each AAR under target/aar and its classes (classes.jar, libs/*.jar) into classes_dir."""
    dirs = []
    for aar in filter(None, aars.split(os.pathsep)):
        out = os.path.join(TARGET, 'aar', os.path.basename(aar)[:-4])
        if not os.path.isdir(out):
            zipfile.ZipFile(aar).extractall(out)
            jars = [os.path.join(out, 'classes.jar')]
            libs = os.path.join(out, 'libs')
            jars += [os.path.join(libs, j) for j in os.listdir(libs)] if os.path.isdir(libs) else []
            for jar in filter(os.path.exists, jars):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes_dir, [n for n in z.namelist() if n.endswith('.class')])
        dirs.append(out)
    return dirs


def declared_ids(res):
    """Declares every id that res uses in a values file, so that @id/x may come before @+id/x."""
    used, declared = set(), set()
    for folder, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml'):
                text = open(os.path.join(folder, f), encoding='utf-8').read()
                used.update(re.findall(r'@\+?id/([\w.]+)', text))
                declared.update(re.findall(r'<item[^>]*type="id"[^>]*name="([\w.]+)"', text))
                declared.update(re.findall(r'<item[^>]*name="([\w.]+)"[^>]*type="id"', text))
    os.makedirs(os.path.join(res, 'values'), exist_ok=True)
    with open(os.path.join(res, 'values', 'zz_ids.xml'), 'w') as out:
        out.write('<resources>\n%s</resources>\n' % ''.join(
            '<item type="id" name="%s"/>\n' % i for i in sorted(used - declared)))


def fix_library_res(res):
    """Rewrites the two forms in the AARs' values that aapt v1 rejects."""
    for folder, _, files in os.walk(res):
        for f in files:
            if folder.split(os.sep)[-1].startswith('values') and f.endswith('.xml'):
                path = os.path.join(folder, f)
                text = open(path, encoding='utf-8').read()
                fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                fixed = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', fixed)
                fixed = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r'<attr \1', fixed)
                if fixed != text:
                    open(path, 'w', encoding='utf-8').write(fixed)
    declared_ids(res)


def committed_ids():
    """(type, name) -> id from the committed R.java."""
    text = open(os.path.join(ROOT, 'src/main/java/com/solberex/androidapp/R.java')).read()
    ids, kind = {}, None
    for line in text.splitlines():
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            kind = m.group(1)
        m = re.match(r'\s*public static final int (\w+) = (-?\d+);', line)
        if m and kind in PINNED:
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def app_res():
    """Copies src/main/res to target/app-res and adds public.xml with the committed ids."""
    res = os.path.join(TARGET, 'app-res')
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(ROOT, 'src/main/res'), res)
    declared_ids(res)
    present = {}  # (type, name as R.java spells it) -> resource name
    for folder, _, files in os.walk(res):
        kind = os.path.basename(folder).split('-')[0]
        for f in files:
            if kind != 'values':
                present[(kind, f.split('.')[0])] = f.split('.')[0]
                continue
            for e in ET.parse(os.path.join(folder, f)).getroot():
                name = e.get('name', '')
                present[(e.get('type') if e.tag == 'item' else e.tag, name.replace('.', '_'))] = name
    ids = committed_ids()
    entries = ''.join('<public type="%s" name="%s" id="0x%08x"/>\n' % (key[0], present[key], ids[key])
                      for key in sorted(present) if key in ids)
    open(os.path.join(res, 'values', 'public.xml'), 'w').write('<resources>\n%s</resources>\n' % entries)
    return res


def read_symbols(path):
    """R.txt lines: 'int[] styleable Name { ... }' or 'int type name value'."""
    symbols = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def library_r(dirs, final):
    """One R class per library package: the symbols of its R.txt with the final values."""
    by_package = {}
    for d in dirs:
        rtxt, manifest = os.path.join(d, 'R.txt'), os.path.join(d, 'AndroidManifest.xml')
        if os.path.exists(rtxt) and os.path.getsize(rtxt) and os.path.exists(manifest):
            package = ET.parse(manifest).getroot().get('package')
            by_package.setdefault(package, set()).update(read_symbols(rtxt))
    out_root = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(out_root, ignore_errors=True)
    for package, keys in by_package.items():
        kinds = {}
        for kind, name in sorted(keys):
            if (kind, name) in final:
                java_type, value = final[(kind, name)]
                kinds.setdefault(kind, []).append('    public static %s %s = %s;\n' % (
                    java_type, name, value.replace('{', 'new int[] {') if java_type == 'int[]' else value))
        body = ''.join('  public static final class %s {\n%s  }\n' % (k, ''.join(v)) for k, v in kinds.items())
        folder = os.path.join(out_root, *package.split('.'))
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, 'R.java'), 'w') as out:
            out.write('package %s;\n\npublic final class R {\n%s}\n' % (package, body))


def main(mode, framework, aars):
    if mode == 'test':
        unpack(aars, os.path.join(TARGET, 'test-classes'))
        config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
        os.makedirs(config, exist_ok=True)
        with open(os.path.join(config, 'test_config.properties'), 'w') as out:
            out.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\n'
                      'android_custom_package=%s\n' % (os.path.join(TARGET, 'resources.ap_'),
                                                       os.path.join(ROOT, 'src/main/AndroidManifest.xml'),
                                                       os.path.join(TARGET, 'assets'), PACKAGE))
        return
    dirs = unpack(aars, os.path.join(TARGET, 'classes'))
    library_res = []
    for d in dirs:
        res = os.path.join(d, 'res')
        if os.path.isdir(res):
            if not os.path.exists(os.path.join(res, 'values', 'zz_ids.xml')):
                fix_library_res(res)
            library_res += ['-S', res]
    gen, symbols = os.path.join(TARGET, 'aapt-gen'), os.path.join(TARGET, 'aapt-symbols')
    for folder in (gen, symbols, os.path.join(TARGET, 'assets')):
        os.makedirs(folder, exist_ok=True)
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '--min-sdk-version', '21', '--target-sdk-version', '34',
                    '-M', os.path.join(ROOT, 'src/main/AndroidManifest.xml'), '-I', framework,
                    '-A', os.path.join(TARGET, 'assets'), '-J', gen, '-F', os.path.join(TARGET, 'resources.ap_'),
                    '--output-text-symbols', symbols, '-S', app_res()] + library_res, check=True)
    library_r(dirs, read_symbols(os.path.join(symbols, 'R.txt')))


if __name__ == '__main__':
    main(*sys.argv[1:4])
