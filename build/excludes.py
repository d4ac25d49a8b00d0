#!/usr/bin/env python3
"""Recomputes the pom's exclude list: the source files that do not compile yet.

Compiles src/main/java, stubs/ and the generated R together, drops every file that javac reports an
error in, and repeats until the rest compiles; then writes the dropped files into pom.xml between
<!--EXCLUDES--> markers. Run after `mvn generate-sources`:  python3 build/excludes.py
"""
import os, re, subprocess, sys, tempfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
ROOTS = ["src/main/java", "stubs", "target/generated-sources/r"]
# Decompiled R$ tables whose values the generated R carries (they stay out of the build).
ALWAYS_OUT = re.compile(r"^(com/xm/csee|com/ui/libs|com/bytedance/gromore|com/sydevia/xmstatistic)/R\$\w+\.java$")


def classpath():
    out = os.path.join(tempfile.mkdtemp(), "cp.txt")
    subprocess.run(["mvn", "-q", "-o", "-B", "dependency:build-classpath", "-Dmdep.outputFile=" + out],
                   cwd=BASE, check=True, stdout=subprocess.DEVNULL)
    jars = [p for p in open(out).read().strip().split(":") if not p.endswith(".aar")]
    return ":".join(jars + [os.path.join(BASE, "target", "aar-classes")])


def sources():
    files = {}
    for root in ROOTS:
        for d, _, names in os.walk(os.path.join(BASE, root)):
            for n in names:
                if n.endswith(".java"):
                    rel = os.path.relpath(os.path.join(d, n), os.path.join(BASE, root))
                    files[rel] = os.path.join(d, n)
    return files


def main():
    cp = classpath()
    files = sources()
    out = {f for f in files if ALWAYS_OUT.match(f) or f.endswith(".2.java")}
    why = {}
    work = tempfile.mkdtemp()
    empty = os.path.join(work, "empty")
    os.makedirs(empty)
    while True:
        todo = [files[f] for f in sorted(files) if f not in out]
        with open(os.path.join(work, "files.txt"), "w") as fh:
            fh.write("\n".join(todo))
        r = subprocess.run(["javac", "-nowarn", "-proc:none", "-encoding", "UTF-8", "-Xmaxerrs", "1000000",
                            "-d", os.path.join(work, "classes"), "-cp", cp, "-sourcepath", empty,
                            "@" + os.path.join(work, "files.txt")], capture_output=True, text=True)
        bad = set()
        current = None
        for line in r.stdout.splitlines() + r.stderr.splitlines():
            m = re.match(r"^(/\S+\.java):\d+: error: (.*)", line)
            if m:
                path, current = m.group(1), None
                for root in ROOTS:
                    prefix = os.path.join(BASE, root) + "/"
                    if path.startswith(prefix):
                        current = path[len(prefix):]
                        bad.add(current)
                pkg = re.match(r"package (\S+) does not exist", m.group(2))
                if pkg and current:
                    why.setdefault(current, set()).add(pkg.group(1))
                continue
            sym = re.match(r"^\s+symbol:\s+(?:class|variable|method|static) (\w+)", line)
            if sym and current:
                why.setdefault(current, set()).add(sym.group(1))
        if not bad:
            if r.returncode != 0:
                sys.exit("javac failed without file errors:\n" + r.stderr[-3000:])
            break
        out |= bad
        print("excluded %d files so far" % len(out), file=sys.stderr)
    own = sorted(f for f in out if os.path.exists(os.path.join(BASE, "src/main/java", f)) or
                 os.path.exists(os.path.join(BASE, "stubs", f)))
    pom = os.path.join(BASE, "pom.xml")
    text = open(pom).read()
    block = "".join("            <exclude>%s</exclude>\n" % f for f in own)
    text = re.sub(r"(<!--EXCLUDES-->\n)(.*?)(\s*</excludes>)", lambda m: m.group(1) + block.rstrip("\n") + m.group(3),
                  text, flags=re.S)
    open(pom, "w").write(text)
    readme = os.path.join(BASE, "README.md")
    lines = []
    for f in own:
        names = sorted(why.get(f, ()))
        reason = ("needs " + ", ".join(names[:4]) + (" …" if len(names) > 4 else "")) if names else "does not compile yet"
        if ALWAYS_OUT.match(f):
            reason = "decompiled R table; the generated R carries its values"
        lines.append("- `%s`: %s\n" % (f, reason))
    text = open(readme).read()
    text = re.sub(r"(<!--LEFTOUT-->\n)(.*?)(<!--/LEFTOUT-->)", lambda m: m.group(1) + "".join(lines) + m.group(3), text, flags=re.S)
    open(readme, "w").write(text)
    print("%d files built, %d left out" % (len(files) - len(out), len(own)))


if __name__ == "__main__":
    main()
