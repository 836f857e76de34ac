#!/usr/bin/env python3
"""Compiles the app's resources with Debian's aapt into R classes and a resource apk.

Run by Maven (generate-sources) as: resources.py <project dir> <build dir>.
Maven has copied the AARs to <build dir>/aar-files/<artifactId>.aar; each is unpacked once to
<build dir>/aar/<artifactId>/ (classes.jar, res/, AndroidManifest.xml), its classes moved from the old support library to
AndroidX as Jetifier does. Three rewrites make their
resources link with this aapt; then one `aapt package` over the app's res and every AAR's res
writes R for the app, for com.brinerex.materialwidgets and for every AAR package, and the
Robolectric test config that points at the apk and the manifest.
"""
import io, os, re, struct, subprocess, sys, zipfile

project, target = sys.argv[1], sys.argv[2]
aar_root = os.path.join(target, 'aar')
framework = '/usr/share/android-framework-res/framework-res.apk'
manifest = os.path.join(project, 'src/main/AndroidManifest.xml')


# Old support-library names in an AAR's bytecode and their AndroidX classes, as Jetifier maps them.
SUPPORT = [(b'android/support/v4/app/ActivityCompat', b'androidx/core/app/ActivityCompat'),
           (b'android/support/v4/content/ContextCompat', b'androidx/core/content/ContextCompat'),
           (b'android/support/v7/app/', b'androidx/appcompat/app/'),
           (b'android/support/annotation/', b'androidx/annotation/')]
SLOTS = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4,
         18: 4, 19: 2, 20: 2}


def jetify_class(data):
    """Rewrites the class names in a class file's constant pool; the rest stays byte for byte."""
    count = struct.unpack('>H', data[8:10])[0]
    out, pos, index = [data[:10]], 10, 1
    while index < count:
        tag = data[pos]
        if tag == 1:
            length = struct.unpack('>H', data[pos + 1:pos + 3])[0]
            text = data[pos + 3:pos + 3 + length]
            for old, new in SUPPORT:
                text = text.replace(old, new)
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            pos += 3 + length
        else:
            out.append(data[pos:pos + 1 + SLOTS[tag]])
            pos += 1 + SLOTS[tag]
        index += 2 if tag in (5, 6) else 1
    out.append(data[pos:])
    return b''.join(out)


def jetify(jar):
    with zipfile.ZipFile(jar) as source:
        entries = [(info, source.read(info)) for info in source.infolist()]
    if not any(b'android/support/' in data for _, data in entries):
        return
    buffer = io.BytesIO()
    with zipfile.ZipFile(buffer, 'w', zipfile.ZIP_DEFLATED) as target_jar:
        for info, data in entries:
            if info.filename.endswith('.class'):
                data = jetify_class(data)
            target_jar.writestr(info, data)
    with open(jar, 'wb') as f:
        f.write(buffer.getvalue())


def rewrite(path, pattern, replacement):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    new = re.sub(pattern, replacement, text)
    if new != text:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(new)


for file in sorted(os.listdir(os.path.join(target, 'aar-files'))):
    folder = os.path.join(aar_root, file[:-len('.aar')])
    if not os.path.isdir(folder):
        with zipfile.ZipFile(os.path.join(target, 'aar-files', file)) as aar:
            aar.extractall(folder)
        jetify(os.path.join(folder, 'classes.jar'))

res_dirs, packages = [], ['com.brinerex.materialwidgets']
for name in sorted(os.listdir(aar_root)):
    base = os.path.join(aar_root, name)
    with open(os.path.join(base, 'AndroidManifest.xml'), encoding='utf-8') as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))
    res = os.path.join(base, 'res')
    if not os.path.isdir(res):
        continue
    res_dirs.append(res)
    for folder in os.listdir(res):
        for file in os.listdir(os.path.join(res, folder)):
            path = os.path.join(res, folder, file)
            if not path.endswith('.xml'):
                continue
            if folder.startswith('values'):
                rewrite(path, r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>')
                rewrite(path, r'<attr format="[^"]+" (name="android:[^"]+")', r'<attr \1')
                rewrite(path, r'(<attr name="android:[^"]+")\s+format="[^"]+"', r'\1')
            elif folder.startswith('layout'):
                rewrite(path, r'"@id/', '"@+id/')

gen = os.path.join(target, 'generated-sources', 'r')
os.makedirs(gen, exist_ok=True)
apk = os.path.join(target, 'resources.ap_')
# Every package's R gets constant ids, as an app's R has them: no code here needs them otherwise.
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
       '-M', manifest, '-I', framework, '-J', gen, '-F', apk,
       '--extra-packages', ':'.join(p for p in packages if p != 'com.brinerex.sellforge'),
       '-S', os.path.join(project, 'src/main/res')]
for res in res_dirs:
    cmd += ['-S', res]
assets = os.path.join(project, 'src/main/assets')
if os.path.isdir(assets):
    cmd += ['-A', assets]
subprocess.run(cmd, check=True)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as f:
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_merged_manifest=%s\n' % manifest)
    f.write('android_custom_package=com.brinerex.sellforge\n')
