#!/usr/bin/env python3
"""Android build step run by Maven (generate-sources): Maven puts no AAR on a class path, so this
unpacks each AAR's classes into the compile output (test AARs into the test output), then makes R
for the app and every library with resources in one aapt call, writes the resource package, and
tells Robolectric where the resources and the manifest are."""
import os, re, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.weltatro.zettakit'


def unpack(aar_dir, work, classes, skip=()):
    libs = []
    if not os.path.isdir(aar_dir):
        return libs
    os.makedirs(classes, exist_ok=True)
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith('.aar') or name in skip:
            continue
        out = os.path.join(work, name[:-4])
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            aar.extractall(out)
        jars = [os.path.join(out, 'classes.jar')]
        libdir = os.path.join(out, 'libs')
        if os.path.isdir(libdir):
            jars += [os.path.join(libdir, j) for j in os.listdir(libdir) if j.endswith('.jar')]
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes)
        libs.append(out)
    return libs


def main():
    target = os.path.abspath(sys.argv[1])
    base = os.path.dirname(target)
    work = os.path.join(target, 'aar-unpacked')
    libs = unpack(os.path.join(target, 'aars'), work, os.path.join(target, 'classes'))
    main_aars = os.listdir(os.path.join(target, 'aars'))
    unpack(os.path.join(target, 'test-aars'), work, os.path.join(target, 'test-classes'), main_aars)

    manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
    gen = os.path.join(target, 'generated-sources', 'r')
    os.makedirs(gen, exist_ok=True)
    apk = os.path.join(target, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-J', gen, '-M', manifest,
           '-S', os.path.join(base, 'src', 'main', 'res')]
    packages = []
    for lib in libs:
        res = os.path.join(lib, 'res')
        rtxt = os.path.join(lib, 'R.txt')
        if os.path.isdir(res):
            cmd += ['-S', res]
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            with open(os.path.join(lib, 'AndroidManifest.xml'), encoding='utf-8') as f:
                pkg = re.search(r'package="([^"]+)"', f.read()).group(1)
            if pkg not in packages:
                packages.append(pkg)
    cmd += ['-I', FRAMEWORK, '--extra-packages', ':'.join(packages), '-F', apk]
    subprocess.run(cmd, check=True)

    config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w', encoding='utf-8') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n'
                % (apk, manifest, PACKAGE))


if __name__ == '__main__':
    main()
