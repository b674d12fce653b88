#!/usr/bin/env python3
"""The Android part of the Maven build (run by exec-maven-plugin at generate-sources).

Maven gives this script the AAR files it resolved. The script does what the Android Gradle plugin would:
- unpacks each AAR, puts its classes on the class path (target/classes, or target/test-classes for test AARs);
- merges the AARs' and stubs/sdk's manifests into the app manifest;
- links the app's and the AARs' resources with Debian's aapt (v1) into R.java and a resource APK for Robolectric;
- writes a small R for each library package that extends the app's R classes;
- generates the view-binding classes from src/main/res/layout;
- writes Robolectric's test_config.properties.

usage: android.py <basedir> <aar classpath file> <test aar classpath file> <framework-res.apk>
"""
import os
import re
import shutil
import sys
import zipfile
import xml.etree.ElementTree as ET

ANDROID = 'http://schemas.android.com/apk/res/android'
A = '{%s}' % ANDROID
PACKAGE = 'app.privalor.cash.earning'
ET.register_namespace('android', ANDROID)
ET.register_namespace('tools', 'http://schemas.android.com/tools')


def read_paths(path):
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith('.aar')]


def unpack(aar, out_root, classes_dir):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(out_root, name)
    stamp = os.path.join(dest, '.stamp')
    if not os.path.exists(stamp):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        jars = [os.path.join(dest, 'classes.jar')]
        libs = os.path.join(dest, 'libs')
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    for member in z.namelist():
                        # Kotlin finds top-level functions (core-ktx's isVisible, ...) through META-INF/*.kotlin_module.
                        if member.endswith('.kotlin_module') or (member.endswith('.class') and not member.startswith('META-INF/')):
                            z.extract(member, classes_dir)
        fix_values(os.path.join(dest, 'res'))
        open(stamp, 'w').close()
    return dest


def fix_values(res):
    """aapt v1 reads neither <id name=..> nor a format on an attr of the android namespace."""
    if not os.path.isdir(res):
        return
    for folder in os.listdir(res):
        if not folder.startswith('values'):
            continue
        for f in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, f)
            text = open(path, encoding='utf-8').read()
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', new)
            new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', new)
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)


def manifest_package(path):
    return ET.parse(path).getroot().get('package')


def merge_manifests(app_manifest, libs, out):
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    app = root.find('application')
    perms = {p.get(A + 'name') for p in root.findall('uses-permission')}
    names = {c.get(A + 'name') for c in app}
    for lib in libs:
        if not os.path.exists(lib):
            continue
        text = open(lib, encoding='utf-8').read().replace('${applicationId}', PACKAGE)
        lroot = ET.fromstring(text)
        lpkg = lroot.get('package')
        for p in lroot.findall('uses-permission'):
            if p.get(A + 'name') not in perms:
                perms.add(p.get(A + 'name'))
                root.insert(0, p)
        lapp = lroot.find('application')
        if lapp is None:
            continue
        for c in lapp:
            if c.tag not in ('activity', 'service', 'receiver', 'provider', 'meta-data', 'activity-alias'):
                continue
            n = c.get(A + 'name') or ''
            if n.startswith('.'):
                n = lpkg + n
                c.set(A + 'name', n)
            if n in names:
                # The same component in several AARs (Firebase's ComponentDiscoveryService): its meta-data add up.
                known = [e for e in app if e.get(A + 'name') == n][0]
                have = {m.get(A + 'name') for m in known}
                for m in c:
                    if m.get(A + 'name') not in have:
                        known.append(m)
                continue
            names.add(n)
            for k in list(c.attrib):
                if k.startswith('{http://schemas.android.com/tools}'):
                    del c.attrib[k]
            app.append(c)
    tree.write(out, encoding='utf-8', xml_declaration=True)


def collect_ids(res_dirs, out_file):
    ids = set()
    for res in res_dirs:
        for folder, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml'):
                    text = open(os.path.join(folder, f), encoding='utf-8', errors='replace').read()
                    ids.update(re.findall(r'@\+?id/([A-Za-z0-9_.]+)', text))
    with open(out_file, 'w') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        for i in sorted(ids):
            f.write('    <item type="id" name="%s"/>\n' % i)
        f.write('</resources>\n')


def library_r(r_java, packages, out_dir):
    text = open(r_java).read()
    text = text.replace('public final class R {', 'public class R {')
    text = re.sub(r'public static final class (\w+) \{', r'public static class \1 {', text)
    open(r_java, 'w').write(text)
    types = re.findall(r'public static class (\w+) \{', text)
    for pkg in sorted(packages):
        if pkg == PACKAGE:
            continue
        d = os.path.join(out_dir, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        body = ''.join('    public static final class %s extends %s.R.%s {}\n' % (t, PACKAGE, t) for t in types)
        open(os.path.join(d, 'R.java'), 'w').write('package %s;\n\npublic final class R {\n%s}\n' % (pkg, body))


WIDGET_PACKAGES = {'View': 'android.view', 'ViewGroup': 'android.view', 'ViewStub': 'android.view',
                   'SurfaceView': 'android.view', 'TextureView': 'android.view', 'WebView': 'android.webkit'}


def view_class(el):
    tag = el.tag
    if tag == 'view':
        tag = el.get('class')
    if tag in ('include', 'merge', 'fragment', 'requestFocus'):
        return 'android.view.View'
    if '.' in tag:
        return tag
    return WIDGET_PACKAGES.get(tag, 'android.widget') + '.' + tag


def field_name(view_id):
    parts = view_id.split('_')
    return parts[0] + ''.join(p[:1].upper() + p[1:] for p in parts[1:] if p)


def binding_name(layout):
    return ''.join(p[:1].upper() + p[1:] for p in layout.split('_') if p) + 'Binding'


def generate_bindings(layout_dir, out_dir):
    pkg_dir = os.path.join(out_dir, *PACKAGE.split('.'), 'databinding')
    os.makedirs(pkg_dir, exist_ok=True)
    for f in sorted(os.listdir(layout_dir)) if os.path.isdir(layout_dir) else []:
        if not f.endswith('.xml'):
            continue
        layout = f[:-4]
        root = ET.parse(os.path.join(layout_dir, f)).getroot()
        fields = []
        for el in root.iter():
            vid = el.get(A + 'id')
            if vid and (vid.startswith('@+id/') or vid.startswith('@id/')):
                name = vid.split('/', 1)[1]
                if all(name != n for _, n, _ in fields):
                    fields.append((view_class(el), name, el is root))
        root_type = view_class(root)
        cls = binding_name(layout)
        lines = ['package %s.databinding;' % PACKAGE, '',
                 'import android.view.LayoutInflater;', 'import android.view.View;', 'import android.view.ViewGroup;',
                 'import %s.R;' % PACKAGE, '',
                 '/** Generated from res/layout/%s by build/android.py, as the Android build generates view bindings. */' % f,
                 'public final class %s {' % cls,
                 '    private final %s rootView;' % root_type]
        for t, n, _ in fields:
            lines.append('    public final %s %s;' % (t, field_name(n)))
        lines += ['', '    private %s(%s rootView) {' % (cls, root_type), '        this.rootView = rootView;']
        for t, n, is_root in fields:
            src = 'rootView' if is_root else 'rootView.findViewById(R.id.%s)' % n
            lines.append('        this.%s = (%s) %s;' % (field_name(n), t, src))
        lines += ['    }', '',
                  '    public %s getRoot() {' % root_type, '        return rootView;', '    }', '',
                  '    public static %s inflate(LayoutInflater inflater) {' % cls,
                  '        return inflate(inflater, null, false);', '    }', '',
                  '    public static %s inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {' % cls,
                  '        View root = inflater.inflate(R.layout.%s, parent, false);' % layout,
                  '        if (attachToParent) {', '            parent.addView(root);', '        }',
                  '        return bind(root);', '    }', '',
                  '    public static %s bind(View rootView) {' % cls,
                  '        return new %s((%s) rootView);' % (cls, root_type), '    }', '}', '']
        open(os.path.join(pkg_dir, cls + '.java'), 'w').write('\n'.join(lines))


def main():
    basedir, aar_file, test_aar_file, framework = sys.argv[1:5]
    target = os.path.join(basedir, 'target')
    work = os.path.join(target, 'android')
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    for d in (work, classes, test_classes):
        os.makedirs(d, exist_ok=True)
    main_aars = read_paths(aar_file)
    test_aars = [a for a in read_paths(test_aar_file) if a not in main_aars]
    unpacked = [unpack(a, os.path.join(work, 'aars'), classes) for a in main_aars]
    for a in test_aars:
        unpack(a, os.path.join(work, 'aars'), test_classes)

    app_res = os.path.join(basedir, 'src', 'main', 'res')
    lib_res = [os.path.join(u, 'res') for u in unpacked if os.path.isdir(os.path.join(u, 'res'))]
    lib_res = [r for r in lib_res if os.listdir(r)]
    ids_dir = os.path.join(work, 'ids', 'values')
    os.makedirs(ids_dir, exist_ok=True)
    collect_ids([app_res] + lib_res, os.path.join(ids_dir, 'ids_all.xml'))

    manifests = [os.path.join(u, 'AndroidManifest.xml') for u in unpacked]
    manifests.append(os.path.join(basedir, 'stubs', 'sdk', 'AndroidManifest.xml'))
    merged = os.path.join(work, 'AndroidManifest.xml')
    merge_manifests(os.path.join(basedir, 'src', 'main', 'AndroidManifest.xml'), manifests, merged)

    r_out = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(r_out, ignore_errors=True)
    os.makedirs(r_out)
    apk = os.path.join(work, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', merged, '-S', app_res]
    for r in lib_res:
        cmd += ['-S', r]
    cmd += ['-S', os.path.dirname(ids_dir)]
    assets = os.path.join(basedir, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', framework, '-J', r_out, '-F', apk]
    import subprocess
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit('aapt failed')
    packages = {manifest_package(m) for m in manifests[:-1] if os.path.exists(m)}
    library_r(os.path.join(r_out, *PACKAGE.split('.'), 'R.java'), packages, r_out)

    bind_out = os.path.join(target, 'generated-sources', 'binding')
    shutil.rmtree(bind_out, ignore_errors=True)
    generate_bindings(os.path.join(app_res, 'layout'), bind_out)

    cfg_dir = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
                % (merged, apk, PACKAGE))


if __name__ == '__main__':
    main()
