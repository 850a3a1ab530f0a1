#!/usr/bin/env python3
"""Checks that every resource name the chat module (src/main/java/com/torvero) looks up by name
resolves in the generated R (run after aapt, i.e. after `mvn package`). Exits 1 on a miss."""
import os, re, sys

root = sys.argv[1] if len(sys.argv) > 1 else "."
r = open(os.path.join(root, "target/generated-sources/r/fhp/hlhj/giantfold/R.java"), encoding="utf-8").read()
have = {}
for m in re.finditer(r"public static final class (\w+) \{(.*?)\n    \}", r, re.S):
    have[m.group(1)] = set(re.findall(r"int (\w+)\s*=", m.group(2)))

KIND = {"getLayoutId": "layout", "getId": "id", "getDrawableId": "drawable", "getStringId": "string",
        "find": "id", "getView": "layout"}
call = re.compile(r"\b(getLayoutId|getId|getDrawableId|getStringId|find|getView)\(")


def args(src, start):
    depth, i = 1, start
    while depth and i < len(src):
        depth += {"(": 1, ")": -1}.get(src[i], 0)
        i += 1
    return src[start:i]


lit = re.compile(r'"([A-Za-z_][A-Za-z0-9_]*)"')
miss, seen = [], 0
for d, _, fs in os.walk(os.path.join(root, "src/main/java/com/torvero")):
    for f in fs:
        if not f.endswith(".java"):
            continue
        path = os.path.join(d, f)
        src = open(path, encoding="utf-8").read()
        for m in call.finditer(src):
            for name in lit.findall(args(src, m.end())):
                seen += 1
                if name not in have.get(KIND[m.group(1)], ()):
                    miss.append("%s: %s %s" % (os.path.relpath(path, root), KIND[m.group(1)], name))
        # PopTakphoImg.show(activity, "<layout>", parent, listener, "<id>", ...)
        for m in re.finditer(r"PopTakphoImg\.show\(|\bshow\(mActivity, ", src):
            names = lit.findall(args(src, m.end()))
            for k, name in enumerate(names):
                seen += 1
                if name not in have.get("layout" if k == 0 else "id", ()):
                    miss.append("%s: %s %s" % (os.path.relpath(path, root), "layout" if k == 0 else "id", name))
print("%d names checked, %d missing" % (seen, len(miss)))
print("\n".join(sorted(set(miss))))
sys.exit(1 if miss else 0)
