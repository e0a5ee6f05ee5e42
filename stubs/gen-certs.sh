#!/bin/sh
# Stand-in certificates: a self-signed key for the Facebook names that the stand-in HTTPS server
# (stubs/server) answers as, and the trust store that the test JVM uses.
# Usage: gen-certs.sh <outdir>
set -e
out="$1"
mkdir -p "$out"
if [ -f "$out/server.p12" ] && [ -f "$out/truststore.p12" ]; then
  exit 0
fi
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.crt"
keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=graph.facebook.com" \
  -ext "SAN=dns:graph.facebook.com,dns:api.facebook.com" \
  -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias server -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt"
keytool -importcert -noprompt -alias server -file "$out/server.crt" \
  -storetype PKCS12 -keystore "$out/truststore.p12" -storepass changeit
