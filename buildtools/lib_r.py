#!/usr/bin/env python3
"""Prints R.java for one package: the symbols of a library's R.txt (or all, with no R.txt given)
with the values of the app's R.txt, as the Android build does for library modules."""
import sys

pkg, app_txt, lib_txt = sys.argv[1], sys.argv[2], sys.argv[3] if len(sys.argv) > 3 else ""


def read(path):
    rows = {}
    with open(path) as f:
        for line in f:
            parts = line.split(" ", 3)
            if len(parts) == 4:
                rows[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return rows


app = read(app_txt)
wanted = read(lib_txt) if lib_txt else app
types = {}
for (rtype, name), (jtype, _) in wanted.items():
    if (rtype, name) in app:
        jtype, value = app[(rtype, name)]
    elif jtype == "int[]":
        continue
    else:
        value = "0"
    types.setdefault(rtype, []).append((jtype, name, value))

out = ["package %s;" % pkg, "", "public final class R {"]
for rtype in sorted(types):
    out.append("    public static final class %s {" % rtype)
    for jtype, name, value in sorted(types[rtype], key=lambda r: r[1]):
        out.append("        public static final %s %s = %s;" % (jtype, name, value))
    out.append("    }")
out.append("}")
print("\n".join(out))
