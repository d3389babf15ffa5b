#!/usr/bin/env bash
# Starts the stand-in for TMDB's API and image host and the YouTube Data API search
# (stubs/server/StandInServer.java, serving stubs/server/movies.txt) in the background on
# 127.0.0.1:443, and returns once it accepts connections.
#
#   bash stubs/server/start.sh [parentPid]
#
# The server exits when process parentPid ends (by default the caller of this script, e.g. the
# Maven JVM when run through exec-maven-plugin) and after two hours in any case. A stand-in of an
# earlier run that still listens on 443 is waited for, as it exits once its own parent has ended.
#
# It makes, under target/standin/ (once, while missing):
#   keystore.p12    the server's key pair, self-signed, SAN the four host names (password standin)
#   truststore.p12  that certificate alone, for the JVM that runs the app (password standin)
#   standin.pem     the same certificate for curl --cacert
#   hosts           the four names and localhost mapped to 127.0.0.1
# and writes the server's output to target/standin/server.log and its pid to
# target/standin/server.pid. The JVM that runs the app takes:
#   -Djdk.net.hosts.file=target/standin/hosts
#   -Djavax.net.ssl.trustStore=target/standin/truststore.p12
#   -Djavax.net.ssl.trustStorePassword=standin -Djavax.net.ssl.trustStoreType=PKCS12
set -euo pipefail

PARENT_PID=${1:-$PPID}
cd "$(dirname "$0")/../.."

DIR=target/standin
PASSWORD=standin
NAMES="api.themoviedb.org image.tmdb.org www.googleapis.com i.ytimg.com"
WAIT_SECONDS=60

listening() {
    (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null
}

mkdir -p "$DIR"

for _ in $(seq 1 50); do
    listening || break
    sleep 0.2
done
if listening; then
    echo "stand-in: port 443 is taken" >&2
    exit 1
fi

if ! kill -0 "$PARENT_PID" 2>/dev/null; then
    echo "stand-in: parent process $PARENT_PID is not running" >&2
    exit 1
fi

if [ ! -f "$DIR/keystore.p12" ]; then
    rm -f "$DIR/truststore.p12" "$DIR/standin.pem"
    SAN=$(printf 'dns:%s,' $NAMES)
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
        -dname "CN=api.themoviedb.org, O=stand-in" -ext "SAN=${SAN%,}" \
        -keystore "$DIR/keystore.p12" -storetype PKCS12 -storepass "$PASSWORD" -keypass "$PASSWORD" \
        >/dev/null 2>&1
fi
if [ ! -f "$DIR/standin.pem" ]; then
    keytool -exportcert -rfc -alias standin -keystore "$DIR/keystore.p12" -storetype PKCS12 \
        -storepass "$PASSWORD" -file "$DIR/standin.pem" >/dev/null 2>&1
fi
if [ ! -f "$DIR/truststore.p12" ]; then
    keytool -importcert -noprompt -alias standin -file "$DIR/standin.pem" \
        -keystore "$DIR/truststore.p12" -storetype PKCS12 -storepass "$PASSWORD" >/dev/null 2>&1
fi
printf '127.0.0.1 localhost\n127.0.0.1 %s\n' "$NAMES" > "$DIR/hosts"

setsid nohup java -Djava.awt.headless=true stubs/server/StandInServer.java \
    stubs/server/movies.txt "$DIR/keystore.p12" "$PASSWORD" "$PARENT_PID" \
    > "$DIR/server.log" 2>&1 < /dev/null &
SERVER_PID=$!
echo "$SERVER_PID" > "$DIR/server.pid"

for _ in $(seq 1 $((WAIT_SECONDS * 5))); do
    if listening; then
        echo "stand-in: pid $SERVER_PID listening on 127.0.0.1:443 (log $DIR/server.log)"
        exit 0
    fi
    if ! kill -0 "$SERVER_PID" 2>/dev/null; then
        echo "stand-in: the server exited before listening; $DIR/server.log says:" >&2
        tail -n 20 "$DIR/server.log" >&2
        exit 1
    fi
    sleep 0.2
done
echo "stand-in: not listening on 127.0.0.1:443 after ${WAIT_SECONDS}s; $DIR/server.log says:" >&2
tail -n 20 "$DIR/server.log" >&2
exit 1
