#!/usr/bin/env python3
"""Regenerates the 'not compiling yet' part of left-out.txt.

Starts from every source file of src/main/java and stubs/src/main/java (less the files left out for good,
listed above the marker line), compiles (Kotlin, then Java, then the tests) with `mvn -o test-compile`, leaves out each file
that an error names, and each file that imports a class of a left-out file or names it from the same
package, and repeats until the build compiles. Usage: python3 tools/left-out.py [--keep] [mvn args...]
  --keep  start from the current list instead of from every file (faster, but re-admits nothing).
"""
import os, re, shutil, subprocess, sys

MARK = "# Not compiling yet"
ROOTS = ["src/main/java", "stubs/src/main/java"]
ERR = re.compile(r"target/src-in/(\S+?\.(?:kt|java))\b")
TERR = re.compile(r"target/test-src-in/(\S+?\.(?:kt|java))\b")

def read_list():
    head, rest, seen = [], [], False
    for line in open("left-out.txt"):
        line = line.rstrip("\n")
        if line.startswith(MARK):
            head.append(line); seen = True
        elif seen:
            if line and not line.startswith("#"): rest.append(line)
        else:
            head.append(line)
    return head, rest

def all_sources():
    out = {}
    for r in ROOTS:
        for d, _, fs in os.walk(r):
            for f in fs:
                if f.endswith((".java", ".kt")):
                    p = os.path.join(d, f)
                    out[os.path.relpath(p, r)] = p
    return out

def info(path):
    """package, class names declared, imported names, wildcard-imported packages, capitalised words"""
    text = open(path, encoding="utf-8", errors="replace").read()
    m = re.search(r"^\s*package\s+([\w.]+)", text, re.M)
    pkg = m.group(1) if m else ""
    names = set(re.findall(r"^(?:public |internal |private |open |abstract |final |data |sealed |enum |annotation )*(?:class|interface|object|enum)\s+(\w+)", text, re.M))
    names.add(os.path.basename(path).split(".")[0])
    imports = set(re.findall(r"^\s*import\s+([\w.]+)", text, re.M))
    stars = set(re.findall(r"^\s*import\s+([\w.]+)\.\*", text, re.M))
    code = re.sub(r'"(?:\\.|[^"\\\n])*"|/\*.*?\*/|//[^\n]*', " ", text, flags=re.S)  # no strings, no comments
    words = set(re.findall(r"\b[A-Z]\w*", code))
    return pkg, names, imports, stars, words

def main():
    args = sys.argv[1:]
    keep = "--keep" in args
    args = [a for a in args if a != "--keep"]
    head, current = read_list()
    forgood = {l for l in head if l and not l.startswith("#")}
    src = all_sources()
    infos = {rel: info(p) for rel, p in src.items()}
    out = set(current) if keep else set()
    def write():
        with open("left-out.txt", "w") as f:
            f.write("\n".join(head) + "\n" + "".join(p + "\n" for p in sorted(out)))
    def propagate(new):
        """files that import a class of a newly left-out file, or name it from its package"""
        todo = list(new)
        while todo:
            rel = todo.pop()
            pkg, names, _, _, _ = infos[rel]
            fqns = {pkg + "." + n for n in names}
            for orel, (opkg, _, imports, stars, words) in infos.items():
                p = src[orel]
                if p in out or p in forgood or orel == rel: continue
                if (fqns & imports) or ((opkg == pkg or pkg in stars) and (names & words)):
                    out.add(p); todo.append(orel)
    env = dict(os.environ)
    rnd = 0
    while True:
        rnd += 1
        write()
        # no class of an earlier round may stand in for a file that is now left out
        shutil.rmtree("target/classes", ignore_errors=True)
        shutil.rmtree("target/test-classes", ignore_errors=True)
        r = subprocess.run(["mvn", "-B", "-o", "test-compile"] + args, capture_output=True, text=True, env=env)
        log = r.stdout + r.stderr
        with open(f"target/left-out-round{rnd}.log", "w") as f:
            f.write(log)
        bad = {m.group(1) for m in ERR.finditer(log)}
        new = [rel for rel in bad if rel in src and src[rel] not in out]
        # a test that fails to compile (it uses a left-out class) is left out too, once the main code compiles
        tests = {"src/test/java/" + m.group(1) for m in TERR.finditer(log)} - out
        if not bad and tests:
            out.update(tests)
            print(f"round {rnd}: tests left out: {len(tests)}", flush=True)
            continue
        print(f"round {rnd}: rc={r.returncode} files with errors {len(bad)}, newly left out {len(new)}, left out {len(out)}", flush=True)
        if r.returncode == 0:
            break
        if not new:
            sys.stdout.write("\n".join(l for l in log.splitlines() if "ERROR" in l)[-6000:])
            sys.exit("build fails with no file to leave out")
        for rel in new: out.add(src[rel])
        propagate(new)
    write()
    print(f"left out: {len(out)} of {len(src)}")

main()
