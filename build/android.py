#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for, run in generate-sources.

Unpacks the AARs that Maven copied to target/aar/{main,test} (their classes into target/classes or
target/test-classes), links the app's resources with theirs through Debian's aapt (R classes of the
libraries, target/resources.ap_) and writes Robolectric's test_config.properties.
"""
import glob
import os
import re
import shutil
import subprocess
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(top, "target")
unpacked = os.path.join(target, "aar-x")
gen = os.path.join(target, "generated-sources", "r")
assets = os.path.join(target, "assets")
for d in (unpacked, gen, assets):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)


def unzip_classes(jar, out):
    with zipfile.ZipFile(jar) as z:
        for name in z.namelist():
            if name.startswith("META-INF/versions/") or name.endswith("module-info.class"):
                continue
            z.extract(name, out)


def patch_res(res):
    """Rewrites what aapt 1 rejects in the libraries' resources."""
    for path in glob.glob(os.path.join(res, "values*", "*.xml")):
        text = original = open(path, encoding="utf-8").read()
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", text)
        text = re.sub(r'(<attr name="android:[^"]+") format="[^"]*"', r"\1", text)

        def dedupe(styleable):
            seen = set()

            def once(attr):
                if attr.group(1) in seen:
                    return ""
                seen.add(attr.group(1))
                return attr.group(0)
            return re.sub(r'<attr name="([^"]+)"\s*/>', once, styleable.group(0))

        text = re.sub(r"<declare-styleable.*?</declare-styleable>", dedupe, text, flags=re.S)
        if text != original:
            open(path, "w", encoding="utf-8").write(text)
    for path in glob.glob(os.path.join(res, "layout*", "*.xml")):
        text = open(path, encoding="utf-8").read()
        if "@id/" in text:
            open(path, "w", encoding="utf-8").write(text.replace("@id/", "@+id/"))


res_dirs, packages = [], []
# Dependents first: the first -S wins a resource defined twice.
aars = sorted(glob.glob(os.path.join(target, "aar", "*", "*.aar")),
              key=lambda p: (not os.path.basename(p).startswith("material"), p))
for aar in aars:
    scope = os.path.basename(os.path.dirname(aar))
    out = os.path.join(target, "classes" if scope == "main" else "test-classes")
    d = os.path.join(unpacked, os.path.basename(aar)[:-4])
    with zipfile.ZipFile(aar) as z:
        z.extractall(d)
    for jar in [os.path.join(d, "classes.jar")] + glob.glob(os.path.join(d, "libs", "*.jar")):
        if os.path.exists(jar):
            unzip_classes(jar, out)
    if scope != "main":
        continue
    if os.path.isdir(os.path.join(d, "assets")):
        shutil.copytree(os.path.join(d, "assets"), assets, dirs_exist_ok=True)
    if os.path.isdir(os.path.join(d, "res")) and os.listdir(os.path.join(d, "res")):
        patch_res(os.path.join(d, "res"))
        res_dirs.append(os.path.join(d, "res"))
    rtxt = os.path.join(d, "R.txt")
    if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
        manifest = open(os.path.join(d, "AndroidManifest.xml"), encoding="utf-8").read()
        packages.append(re.search(r'package="([^"]+)"', manifest).group(1))

shutil.copytree(os.path.join(top, "src", "main", "assets"), assets, dirs_exist_ok=True)
manifest = os.path.join(top, "src", "main", "AndroidManifest.xml")
ap = os.path.join(target, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
       "-S", os.path.join(top, "src", "main", "res")]
for res in res_dirs:
    cmd += ["-S", res]
cmd += ["-A", assets, "-J", gen, "--extra-packages", ":".join(packages), "-F", ap]
subprocess.run(cmd, check=True)
# The app's own R stays src/main/java/zennetro/xmlviewer/R.java; public.xml keeps its values.
os.remove(os.path.join(gen, "zennetro", "xmlviewer", "R.java"))

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write(f"android_merged_manifest={manifest}\nandroid_resource_apk={ap}\n")
