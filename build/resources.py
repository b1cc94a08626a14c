#!/usr/bin/env python3
"""The Android part of the Maven build, run in generate-sources with the build directory:

1. the classes of each AAR (classes.jar, libs/*.jar) go to target/classes (test-only AARs to
   target/test-classes), since Maven puts no AAR on a class path;
2. the libraries' res, prepared for Debian's aapt2 (see prepare()), and src/main/res are linked
   into target/resources.ap_, keeping every id of the given R.java (--stable-ids); the build fails
   if an id would differ;
3. R classes for the libraries, from each AAR's R.txt with the linked ids;
4. com/android/tools/test_config.properties, which Robolectric reads.
"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

TARGET = os.path.abspath(sys.argv[1])
BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
APP = "com.zalvaren.mobile.n8q4link"
R_JAVA = os.path.join(BASE, "src/main/java", APP.replace(".", "/"), "R.java")
MANIFEST = os.path.join(BASE, "src/main/AndroidManifest.xml")
APP_RES = os.path.join(BASE, "src/main/res")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ANDROID_ALL = sys.argv[2]
WORK = os.path.join(TARGET, "android")


def run(cmd):
    result = subprocess.run(cmd, capture_output=True, text=True)
    if result.returncode != 0:
        sys.stderr.write(result.stdout + result.stderr)
        sys.exit("failed: " + " ".join(cmd[:3]))
    return result.stdout


def stamp_ok(path, key):
    return os.path.exists(path) and open(path).read() == key


def unpack_aars():
    """Unpacks each AAR once; returns {name: folder} for the main ones."""
    main = sorted(glob.glob(os.path.join(TARGET, "aars/main/*.aar")))
    names = {os.path.basename(p) for p in main}
    test = [p for p in sorted(glob.glob(os.path.join(TARGET, "aars/test/*.aar")))
            if os.path.basename(p) not in names]
    folders = {}
    for aar, classes in [(p, "classes") for p in main] + [(p, "test-classes") for p in test]:
        name = os.path.basename(aar)[:-4]
        folder = os.path.join(WORK, "aar", name)
        key = "%s %d" % (aar, os.path.getmtime(aar))
        stamp = os.path.join(folder, ".stamp-" + classes)
        if not stamp_ok(stamp, key):
            shutil.rmtree(folder, ignore_errors=True)
            zipfile.ZipFile(aar).extractall(folder)
            out = os.path.join(TARGET, classes)
            for jar in [os.path.join(folder, "classes.jar")] + glob.glob(os.path.join(folder, "libs/*.jar")):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for entry in z.namelist():
                            if entry.endswith("/") or entry.startswith("META-INF/") and not entry.endswith(".kotlin_module"):
                                continue
                            if entry.endswith("module-info.class"):
                                continue
                            z.extract(entry, out)
            open(stamp, "w").write(key)
        if classes == "classes":
            folders[name] = folder
    return folders


MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>', re.S)


def prepare(folders):
    """Makes each library's res readable by this aapt2 and framework-res (API 29): <macro>s
    expanded and removed, percent dimens as fractions, forward @id references declared, and
    android: attrs in a declare-styleable without a format or a second entry."""
    macros = {}
    for folder in folders.values():
        for values in glob.glob(os.path.join(folder, "res/values*/*.xml")):
            for name, value in MACRO.findall(open(values, encoding="utf-8").read()):
                macros[name] = value.strip()
    prepared = {}
    for name, folder in folders.items():
        res = os.path.join(folder, "res")
        if not os.path.isdir(res) or not os.listdir(res):
            continue
        out = os.path.join(WORK, "libres", name)
        if not os.path.isdir(out):
            tmp = out + ".tmp"
            shutil.rmtree(tmp, ignore_errors=True)
            shutil.copytree(res, tmp)
            for path in glob.glob(os.path.join(tmp, "*/*.xml")):
                text = original = open(path, encoding="utf-8").read()
                text = MACRO.sub("", text)
                text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
                if "/values" in path:
                    text = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+%p?)</dimen>',
                                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
                    text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
                if "/layout" in path:
                    text = text.replace('"@id/', '"@+id/')
                if text != original:
                    open(path, "w", encoding="utf-8").write(text)
            os.rename(tmp, out)
        prepared[name] = out
    return prepared


def styleable(match):
    seen = set()
    lines = []
    for line in match.group(0).split("\n"):
        attr = re.search(r'<attr name="(android:[\w]+)"', line)
        if attr:
            if attr.group(1) in seen:
                continue
            seen.add(attr.group(1))
            line = re.sub(r'\s+format="[^"]*"', "", line)
        lines.append(line)
    return "\n".join(lines)


def compile_res(name, res):
    flat = os.path.join(WORK, "flat", name + ".flata")
    key = "%s %d" % (res, max([os.path.getmtime(p) for p in glob.glob(res + "/**", recursive=True)] + [0]))
    stamp = flat + ".stamp"
    if not stamp_ok(stamp, key) or not os.path.exists(flat):
        os.makedirs(os.path.dirname(flat), exist_ok=True)
        if os.path.exists(flat):
            os.remove(flat)
        run(["aapt2", "compile", "--dir", res, "-o", flat])
        open(stamp, "w").write(key)
    return flat


def newer_framework():
    """A small 'android' package with the framework resources newer than Debian's API-29
    framework-res.apk (read from android-all's android.R), at their public ids, each type padded
    with unnamed entries so that the ids fall where they belong."""
    apk = os.path.join(WORK, "android-newer.apk")
    if os.path.exists(apk):
        return apk
    old = set(re.findall(r"^\s+resource 0x[0-9a-f]+ ([a-z]+/[\w.]+)",
                         run(["aapt2", "dump", "resources", FRAMEWORK]), re.M))
    entries = []
    for kind in ("attr", "color", "dimen"):
        for name, value in re.findall(r"int (\w+) = (-?\d+);", run(["javap", "-constants", "-cp", ANDROID_ALL, "android.R$" + kind])):
            if "%s/%s" % (kind, name) not in old:
                entries.append((kind, name, "0x%08x" % (int(value) & 0xffffffff)))
    res = os.path.join(WORK, "android-newer/res/values")
    shutil.rmtree(os.path.dirname(res), ignore_errors=True)
    os.makedirs(res)
    body, ids = [], []
    for kind, name, value in entries:
        if kind == "attr":
            body.append('<attr name="%s" format="reference|color|float|dimension|boolean|integer|string|enum|flags|fraction"/>' % name)
        elif kind == "color":
            body.append('<color name="%s">#ff808080</color>' % name)
        else:
            body.append('<dimen name="%s">0dp</dimen>' % name)
        body.append('<public type="%s" name="%s" id="%s"/>' % (kind, name, value))
        ids.append("android:%s/%s = %s" % (kind, name, value))
    # padding: every id below the highest of each type gets an unnamed placeholder
    by_type = {}
    for kind, name, value in entries:
        by_type.setdefault(kind, (int(value, 16) >> 16, set()))[1].add(int(value, 16) & 0xffff)
    for kind, (type_id, used) in by_type.items():
        for index in range(max(used)):
            if index not in used:
                pad = "zz_pad_%s_%d" % (kind, index)
                if kind == "attr":
                    body.append('<attr name="%s" format="integer"/>' % pad)
                elif kind == "color":
                    body.append('<color name="%s">#0000</color>' % pad)
                else:
                    body.append('<dimen name="%s">0dp</dimen>' % pad)
                ids.append("android:%s/%s = 0x%04x%04x" % (kind, pad, type_id, index))
    open(os.path.join(res, "values.xml"), "w").write("<resources>\n%s\n</resources>\n" % "\n".join(body))
    manifest = os.path.join(WORK, "android-newer/AndroidManifest.xml")
    open(manifest, "w").write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    ids_file = os.path.join(WORK, "android-newer/ids.txt")
    open(ids_file, "w").write("\n".join(ids) + "\n")
    flat = os.path.join(WORK, "android-newer/res.flata")
    run(["aapt2", "compile", "--dir", os.path.dirname(res), "-o", flat])
    run(["aapt2", "link", "-o", apk, "--manifest", manifest, "--stable-ids", ids_file, flat])
    return apk


def given_ids():
    """{(type, name): id} of the given R.java; style names take their dots from the res."""
    ids, kind = {}, None
    for line in open(R_JAVA):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
        m = re.match(r"\s*public static final int (\w+) = (0x[0-9a-f]+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2), 16)
    return ids


def stable_ids(ids):
    styles = {}
    for values in glob.glob(os.path.join(APP_RES, "values*/*.xml")):
        for name in re.findall(r'<style\s+name="([^"]+)"', open(values, encoding="utf-8").read()):
            styles[name.replace(".", "_")] = name
    path = os.path.join(WORK, "stable-ids.txt")
    with open(path, "w") as out:
        for (kind, name), value in sorted(ids.items()):
            if kind == "style":
                name = styles.get(name, name)
            out.write("%s:%s/%s = 0x%08x\n" % (APP, kind, name, value))
    return path


def symbols(path):
    """Reads an R.txt: {(type, name): value text} in order."""
    out = {}
    for line in open(path):
        parts = line.rstrip("\n").split(" ", 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3])
    return out


def library_r(folders, linked):
    out_root = os.path.join(TARGET, "generated-sources/r")
    shutil.rmtree(out_root, ignore_errors=True)
    packages = {}
    for folder in folders.values():
        rtxt = os.path.join(folder, "R.txt")
        manifest = os.path.join(folder, "AndroidManifest.xml")
        if not os.path.exists(rtxt) or not os.path.exists(manifest):
            continue
        package = re.search(r'package="([^"]+)"', open(manifest, encoding="utf-8").read()).group(1)
        if package != APP:
            packages.setdefault(package, set()).update(symbols(rtxt).keys())
    for package, keys in packages.items():
        by_type = {}
        for kind, name in sorted(keys):
            if (kind, name) in linked:
                by_type.setdefault(kind, []).append((name,) + linked[(kind, name)])
        lines = ["package %s;" % package, "", "public final class R {"]
        for kind, fields in sorted(by_type.items()):
            lines.append("  public static final class %s {" % kind)
            for name, java_type, value in fields:
                if java_type == "int[]":
                    lines.append("    public static final int[] %s = %s;" % (name, value))
                else:
                    lines.append("    public static final int %s = %s;" % (name, value))
            lines.append("  }")
        lines.append("}")
        folder = os.path.join(out_root, package.replace(".", "/"))
        os.makedirs(folder, exist_ok=True)
        open(os.path.join(folder, "R.java"), "w").write("\n".join(lines) + "\n")


def main():
    os.makedirs(WORK, exist_ok=True)
    folders = unpack_aars()
    prepared = prepare(folders)
    inputs = [compile_res(name, res) for name, res in sorted(prepared.items())]
    inputs.append(compile_res(APP, APP_RES))
    ids = given_ids()
    apk = os.path.join(TARGET, "resources.ap_")
    rtxt = os.path.join(WORK, "R.txt")
    check = os.path.join(WORK, "r-check")
    shutil.rmtree(check, ignore_errors=True)
    # what this API-29 aapt2 can't read (Robolectric reads the manifest itself): <queries>, and
    # foregroundServiceType's newer flags
    manifest = os.path.join(WORK, "AndroidManifest.xml")
    text = re.sub(r"\s*<queries>.*?</queries>", "", open(MANIFEST, encoding="utf-8").read(), flags=re.S)
    open(manifest, "w", encoding="utf-8").write(re.sub(r'\s+android:foregroundServiceType="[^"]*"', "", text))
    cmd = ["aapt2", "link", "-o", apk, "-I", newer_framework(), "-I", FRAMEWORK,
           "--manifest", manifest, "--stable-ids", stable_ids(ids), "--auto-add-overlay",
           "--no-version-vectors", "--java", check, "--output-text-symbols", rtxt, inputs[0]]
    for flat in inputs[1:]:
        cmd += ["-R", flat]
    assets = os.path.join(BASE, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    run(cmd)
    linked = symbols(rtxt)
    wrong = ["%s/%s: R.java 0x%08x, linked %s" % (kind, name, value, linked[(kind, name)][1])
             for (kind, name), value in ids.items()
             if (kind, name) in linked and int(linked[(kind, name)][1], 16) != value]
    if wrong:
        sys.exit("resource ids differ from R.java:\n" + "\n".join(wrong))
    library_r(folders, linked)
    config = os.path.join(TARGET, "test-classes/com/android/tools/test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, "w").write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
                            % (MANIFEST, apk, APP))


main()
