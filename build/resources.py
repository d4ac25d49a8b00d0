#!/usr/bin/env python3
"""Build step run by Maven before compiling (see pom.xml).

1. Unpacks every AAR that maven-dependency-plugin copied to target/aar: its classes.jar and libs/*.jar
   into target/aar-classes, copied on into target/classes (test-only AARs: test-classes), its res/
   into target/aar-res/.
2. Runs Debian's aapt over src/main/res and every AAR's res into one resource apk and R classes for
   each package that uses R.
3. aapt 10 needs attr as type 0x01 while the code's numeric ids need anim there; public.xml has aapt
   put anim at 0x03, and this step swaps the two type bytes back in the resource table, in every
   compiled XML of the apk and in the generated R classes.
4. Writes com/android/tools/test_config.properties so that Robolectric finds the manifest and the apk.
"""
import os, re, shutil, struct, subprocess, sys, zipfile

BASE = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else ".")
TARGET = os.path.abspath(sys.argv[2] if len(sys.argv) > 2 else os.path.join(BASE, "target"))
AAR_DIR = os.path.join(TARGET, "aar")
AAR_RES = os.path.join(TARGET, "aar-res")
GEN = os.path.join(TARGET, "generated-sources", "r")
APK = os.path.join(TARGET, "resources.ap_")
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
TEST_ONLY_AARS = ("monitor-",)
NO_R = ("pl.droidsonroids.gif",)  # its R$attr and R$styleable are source files
# Packages whose classes name R: the six that import it and those that use a bare R.
R_PACKAGES_FILE = os.path.join(BASE, "build", "r-packages.txt")
A, B = 0x01, 0x03  # the two type bytes that change places


def unpack_aars():
    packages = []
    shutil.rmtree(AAR_RES, ignore_errors=True)
    for name in sorted(os.listdir(AAR_DIR)) if os.path.isdir(AAR_DIR) else []:
        if not name.endswith(".aar"):
            continue
        out = os.path.join(TARGET, "aar-test-classes" if name.startswith(TEST_ONLY_AARS) else "aar-classes")
        os.makedirs(out, exist_ok=True)
        with zipfile.ZipFile(os.path.join(AAR_DIR, name)) as aar:
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with aar.open(entry) as jar_file, zipfile.ZipFile(jar_file) as jar:
                        for c in jar.namelist():
                            if not c.endswith("/") and not c.startswith("META-INF/"):
                                jar.extract(c, out)
            res_entries = [e for e in aar.namelist() if e.startswith("res/") and not e.endswith("/")]
            if res_entries:
                dest = os.path.join(AAR_RES, name[:-4])
                for e in res_entries:
                    aar.extract(e, dest)
            if "R.txt" in aar.namelist() and aar.read("R.txt").strip():
                m = re.search(rb'package="([^"]+)"', aar.read("AndroidManifest.xml"))
                packages.append((m.group(1).decode(), os.path.join(AAR_RES, name[:-4], "res") if res_entries else None))
    for kind in ("classes", "test-classes"):
        if os.path.isdir(os.path.join(TARGET, "aar-" + kind)):
            shutil.copytree(os.path.join(TARGET, "aar-" + kind), os.path.join(TARGET, kind), dirs_exist_ok=True)
    return packages


def run_aapt(aar_packages):
    shutil.rmtree(GEN, ignore_errors=True)
    os.makedirs(GEN)
    with open(R_PACKAGES_FILE) as f:
        own = [l.strip() for l in f if l.strip() and not l.startswith("#")]
    extra = sorted(set(own + [p for p, _ in aar_packages]) - set(NO_R))
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", MANIFEST, "-I", FRAMEWORK, "-S", os.path.join(BASE, "src", "main", "res")]
    for _, res in aar_packages:
        if res:
            cmd += ["-S", res]
    assets = os.path.join(BASE, "src", "main", "assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["-J", GEN, "-F", APK, "--extra-packages", ":".join(extra)]
    subprocess.run(cmd, check=True)


def swap_id(v):
    if v >> 24 == 0x7f:
        t = (v >> 16) & 0xff
        if t in (A, B):
            return (v & 0xff00ffff) | ((B if t == A else A) << 16)
    return v


def swap_value(buf, off):
    """off points at a Res_value: size u16, res0 u8, dataType u8, data u32."""
    data_type = buf[off + 3]
    if data_type in (0x01, 0x02, 0x07, 0x08):  # reference, attribute, dynamic reference/attribute
        struct.pack_into("<I", buf, off + 4, swap_id(struct.unpack_from("<I", buf, off + 4)[0]))


def swap_u32(buf, off):
    struct.pack_into("<I", buf, off, swap_id(struct.unpack_from("<I", buf, off)[0]))


def patch_type_chunk(buf, off):
    header_size, size = struct.unpack_from("<HI", buf, off + 2)
    type_id = buf[off + 8]
    if type_id in (A, B):
        buf[off + 8] = B if type_id == A else A
    entry_count, entries_start = struct.unpack_from("<II", buf, off + 12)
    for i in range(entry_count):
        eoff = struct.unpack_from("<I", buf, off + header_size + 4 * i)[0]
        if eoff == 0xffffffff:
            continue
        e = off + entries_start + eoff
        esize, flags = struct.unpack_from("<HH", buf, e)
        if flags & 0x0001:  # complex: a bag
            swap_u32(buf, e + 8)  # parent
            count = struct.unpack_from("<I", buf, e + 12)[0]
            m = e + esize
            for _ in range(count):
                swap_u32(buf, m)
                swap_value(buf, m + 4)
                m += 12
        else:
            swap_value(buf, e + esize)


def swap_pool_strings(buf, pool, i, j):
    """Swaps strings i and j of the string pool at offset pool by exchanging their offsets."""
    header_size = struct.unpack_from("<H", buf, pool + 2)[0]
    oi, oj = pool + header_size + 4 * i, pool + header_size + 4 * j
    a, b = struct.unpack_from("<I", buf, oi)[0], struct.unpack_from("<I", buf, oj)[0]
    struct.pack_into("<I", buf, oi, b)
    struct.pack_into("<I", buf, oj, a)


def patch_table(data):
    buf = bytearray(data)
    off = struct.unpack_from("<H", buf, 2)[0]
    while off < len(buf):
        ctype, hsize, csize = struct.unpack_from("<HHI", buf, off)
        if ctype == 0x0200:  # package
            pkg_id = struct.unpack_from("<I", buf, off + 8)[0]
            if pkg_id == 0x7f:
                type_strings = struct.unpack_from("<I", buf, off + 8 + 4 + 256)[0]
                swap_pool_strings(buf, off + type_strings, A - 1, B - 1)
                c = off + hsize
                while c < off + csize:
                    t, _, s = struct.unpack_from("<HHI", buf, c)
                    if t == 0x0202:  # type spec
                        if buf[c + 8] in (A, B):
                            buf[c + 8] = B if buf[c + 8] == A else A
                    elif t == 0x0201:
                        patch_type_chunk(buf, c)
                    c += s
        off += csize
    return bytes(buf)


def patch_xml(data):
    buf = bytearray(data)
    off = struct.unpack_from("<H", buf, 2)[0]
    while off < len(buf):
        ctype, hsize, csize = struct.unpack_from("<HHI", buf, off)
        if ctype == 0x0180:  # resource map
            for p in range(off + hsize, off + csize, 4):
                swap_u32(buf, p)
        elif ctype == 0x0102:  # start element
            ext = off + hsize
            attr_start, attr_size, attr_count = struct.unpack_from("<HHH", buf, ext + 8)
            for k in range(attr_count):
                swap_value(buf, ext + attr_start + k * attr_size + 12)
        elif ctype == 0x0104:  # cdata
            swap_value(buf, off + hsize + 4)
        off += csize
    return bytes(buf)


def patch_apk():
    tmp = APK + ".tmp"
    with zipfile.ZipFile(APK) as src, zipfile.ZipFile(tmp, "w") as dst:
        for info in src.infolist():
            data = src.read(info)
            if info.filename == "resources.arsc":
                data = patch_table(data)
            elif info.filename.endswith(".xml") and data[:2] == b"\x03\x00":
                data = patch_xml(data)
            dst.writestr(info, data)
    os.replace(tmp, APK)


def patch_r_classes():
    pattern = re.compile(r"0x7f0([13])([0-9a-f]{4})")
    for root, _, files in os.walk(GEN):
        for f in files:
            path = os.path.join(root, f)
            with open(path) as fh:
                text = fh.read()
            text = pattern.sub(lambda m: "0x7f0%d%s" % (B if int(m.group(1)) == A else A, m.group(2)), text)
            with open(path, "w") as fh:
                fh.write(text)


def write_test_config():
    d = os.path.join(TARGET, "classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.xm.xmcsee\n"
                % (MANIFEST, APK))


if __name__ == "__main__":
    os.makedirs(os.path.join(TARGET, "empty"), exist_ok=True)
    run_aapt(unpack_aars())
    patch_apk()
    patch_r_classes()
    write_test_config()
