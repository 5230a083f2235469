#!/usr/bin/env bash
# Builds what the stand-ins need: the native library "proguard" (stubs/native/proguard.c) and the
# backend stand-in's certificate for localhost. Arguments: project dir, build dir, java home.
set -euo pipefail
base=$1; target=$2; java_home=$3
mkdir -p "$target/native"
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$target/native/libproguard.so" "$base/stubs/native/proguard.c"
if [ ! -f "$target/backend.p12" ]; then
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=localhost -ext SAN=dns:localhost,ip:127.0.0.1 -storetype PKCS12 \
    -keystore "$target/backend.p12" -storepass changeit -keypass changeit
fi
