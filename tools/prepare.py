#!/usr/bin/env python3
"""Prepares what Maven cannot do for an Android build, before `mvn` runs (see README).

1. Collects the dependency graph (POMs only) and fetches every AAR in it.
2. Puts each AAR's classes (classes.jar plus libs/*.jar) into the local Maven repository as the
   artifact's jar, since Gradle-written POMs name AARs without <type>aar</type>, and writes the
   pom-only artifacts cl.turismo.santabarbara:aar-classes and aar-test-classes that depend on
   them, so that their classes reach the compile and test class paths.
3. Merges the app's resources with the AARs' into one resource APK with Debian's aapt, writes
   the R classes of the app and of every AAR package, and the test_config.properties through
   which Robolectric finds the manifest and the resource APK.
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(TOP, 'target')
REPO = os.path.expanduser('~/.m2/repository')
DEP_PLUGIN = 'org.apache.maven.plugins:maven-dependency-plugin:3.8.1'
FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
AGGREGATOR = ('cl.turismo.santabarbara', 'aar-classes', '1.0')
# Served, but their POMs cannot be read by Maven (maps-compose imports a Compose BOM that is not
# served): fetched alone by the 2.8 dependency plugin, whose get reads no POM with
# -Dtransitive=false (the 3.x get and copy read it and fail), their classes go to
# target/aars/<artifactId>.jar for a system-scoped dependency. The Compose compiler plugin is
# fetched for kotlinc's -Xplugin.
ALONE_PLUGIN = 'org.apache.maven.plugins:maven-dependency-plugin:2.8'
ALONE = ['com.google.maps.android:maps-compose:4.3.3:aar',
         'org.jetbrains.kotlin:kotlin-compose-compiler-plugin:2.1.0:jar']


def mvn(*args, cwd=TOP):
    subprocess.run(['mvn', '-B', '-q', *args], cwd=cwd, check=True)


def artifact_dir(group, artifact, version):
    return os.path.join(REPO, *group.split('.'), artifact, version)


def packaging(group, artifact, version):
    pom = os.path.join(artifact_dir(group, artifact, version), f'{artifact}-{version}.pom')
    if not os.path.exists(pom):
        return 'jar'
    m = re.search(r'<packaging>\s*([^<\s]+)\s*</packaging>', open(pom, encoding='utf-8', errors='replace').read())
    return m.group(1) if m else 'jar'


def collect():
    """(group, artifact, version, scope) of each AAR in the graph, without resolving files."""
    out = os.path.join(TARGET, 'deps-tree.txt')
    mvn(f'{DEP_PLUGIN}:tree', '-DnoAars', f'-DoutputFile={out}')
    aars = {}
    for line in open(out, encoding='utf-8').read().splitlines()[1:]:
        parts = re.sub(r'^[|+\\\- ]+', '', line).split(' ')[0].split(':')
        if len(parts) != 5:
            continue
        group, artifact, kind, version, scope = parts
        if scope == 'system':
            continue
        if kind == 'aar' or packaging(group, artifact, version) == 'aar':
            key = (group, artifact, version)
            if aars.get(key) != 'compile':
                aars[key] = 'compile' if scope in ('compile', 'runtime', 'provided') else 'test'
    return aars


def fetch(aars):
    deps = ''.join(
        f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>aar</type>'
        '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>\n'
        for g, a, v in aars)
    folder = os.path.join(TARGET, 'aar-fetch')
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'pom.xml'), 'w') as f:
        f.write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aar-fetch</artifactId>'
                f'<version>1</version><dependencies>\n{deps}</dependencies></project>\n')
    mvn(f'{DEP_PLUGIN}:resolve', cwd=folder)
    for coordinates in ALONE:
        group, artifact, version, kind = coordinates.split(':')
        if not os.path.exists(os.path.join(artifact_dir(group, artifact, version), f'{artifact}-{version}.{kind}')):
            mvn(f'{ALONE_PLUGIN}:get', f'-Dartifact={coordinates}', '-Dtransitive=false')


def classes_jar(aar, jar):
    """Writes classes.jar and libs/*.jar of an AAR as one jar."""
    seen = set()
    with zipfile.ZipFile(aar) as source, zipfile.ZipFile(jar + '.tmp', 'w', zipfile.ZIP_DEFLATED) as out:
        inner = [n for n in source.namelist() if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar'))]
        for name in inner:
            with zipfile.ZipFile(source.open(name)) as part:
                for entry in part.infolist():
                    if entry.filename not in seen and not entry.is_dir():
                        seen.add(entry.filename)
                        out.writestr(entry, part.read(entry.filename))
    os.replace(jar + '.tmp', jar)


def mark_local(folder, file_name):
    tracking = os.path.join(folder, '_remote.repositories')
    lines = open(tracking).read().splitlines() if os.path.exists(tracking) else []
    if not any(line.startswith(file_name + '>') for line in lines):
        with open(tracking, 'a') as f:
            f.write(f'{file_name}>=\n')


def install_classes(aars):
    extracted = []
    for (group, artifact, version), scope in sorted(aars.items()):
        folder = artifact_dir(group, artifact, version)
        aar = os.path.join(folder, f'{artifact}-{version}.aar')
        jar = os.path.join(folder, f'{artifact}-{version}.jar')
        if not os.path.exists(jar):
            classes_jar(aar, jar)
        mark_local(folder, os.path.basename(jar))
        extracted.append((aar, f'{group}.{artifact}'))
    # Two pom-only aggregators bring every AAR's classes: aar-classes those of the app, for the
    # compile scope, and aar-test-classes those that only the tests use (Maven hands on no
    # test-scoped dependency of a dependency, so the pom asks for this one in the test scope).
    group, artifact, version = AGGREGATOR
    for name, scope in ((artifact, 'compile'), (artifact.replace('classes', 'test-classes'), 'test')):
        deps = ''.join(
            f'<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>\n'
            for (g, a, v), s in sorted(aars.items()) if s == scope)
        folder = artifact_dir(group, name, version)
        os.makedirs(folder, exist_ok=True)
        with open(os.path.join(folder, f'{name}-{version}.pom'), 'w') as f:
            f.write(f'<project><modelVersion>4.0.0</modelVersion><groupId>{group}</groupId><artifactId>{name}</artifactId>'
                    f'<version>{version}</version><packaging>pom</packaging><dependencies>\n{deps}</dependencies></project>\n')
        mark_local(folder, f'{name}-{version}.pom')
    for coordinates in ALONE:
        g, a, v, kind = coordinates.split(':')
        if kind == 'aar':
            extracted.append((os.path.join(artifact_dir(g, a, v), f'{a}-{v}.aar'), f'{g}.{a}'))
            os.makedirs(os.path.join(TARGET, 'aars'), exist_ok=True)
            classes_jar(extracted[-1][0], os.path.join(TARGET, 'aars', f'{a}.jar'))
    return extracted


def fix_resources(folder):
    """The two edits that aapt (API 29 framework) needs in the AARs' resources."""
    for root, _, names in os.walk(folder):
        for name in names:
            if not name.endswith('.xml'):
                continue
            path = os.path.join(root, name)
            text = open(path, encoding='utf-8').read()
            fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            fixed = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', fixed)
            fixed = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', fixed)
            if fixed != text:
                open(path, 'w', encoding='utf-8').write(fixed)


def resources(extracted):
    base = os.path.join(TARGET, 'aar-res')
    shutil.rmtree(base, ignore_errors=True)
    res_dirs, packages = [], []
    for aar, name in extracted:
        with zipfile.ZipFile(aar) as z:
            manifest = z.read('AndroidManifest.xml').decode('utf-8')
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            names = [n for n in z.namelist() if n.startswith('res/') and not n.endswith('/')]
            if not names:
                continue
            folder = os.path.join(base, name)
            for n in names:
                z.extract(n, folder)
        fix_resources(folder)
        res_dirs.append(os.path.join(folder, 'res'))
        if package not in packages:
            packages.append(package)
    generated = os.path.join(TARGET, 'generated-sources', 'aapt')
    shutil.rmtree(generated, ignore_errors=True)
    os.makedirs(generated)
    apk = os.path.join(TARGET, 'app-resources.ap_')
    command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(TOP, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK_RES,
               '-J', generated, '-F', apk, '--extra-packages', ':'.join(packages),
               '-S', os.path.join(TOP, 'src', 'main', 'res')]
    for folder in res_dirs:
        command += ['-S', folder]
    subprocess.run(command, check=True)
    # R classes compiled once here (tens of MB of source), for a system-scoped dependency.
    sources = [os.path.join(root, n) for root, _, names in os.walk(generated) for n in names if n == 'R.java']
    classes = os.path.join(TARGET, 'r-classes')
    shutil.rmtree(classes, ignore_errors=True)
    with open(os.path.join(TARGET, 'r-sources.txt'), 'w') as f:
        f.write('\n'.join(sources))
    subprocess.run(['javac', '-nowarn', '-J-Xmx2g', '--release', '17', '-d', classes, '@' + os.path.join(TARGET, 'r-sources.txt')], check=True)
    subprocess.run(['jar', 'cf', os.path.join(TARGET, 'r-classes.jar'), '-C', classes, '.'], check=True)
    config = os.path.join(TARGET, 'test-config', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={os.path.join(TOP, "src", "main", "AndroidManifest.xml")}\n'
                f'android_resource_apk={apk}\n'
                'android_custom_package=cl.turismo.santabarbara\n')


def main():
    os.makedirs(TARGET, exist_ok=True)
    aars = collect()
    fetch(aars)
    extracted = install_classes(aars)
    resources(extracted)
    print(f'prepare: {len(aars)} AARs on the class path, resources merged into target/app-resources.ap_')


if __name__ == '__main__':
    sys.exit(main())
