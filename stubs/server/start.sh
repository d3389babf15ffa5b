#!/usr/bin/env bash
# Starts the stand-in for TMDB's API and image host and the YouTube Data API search
# (stubs/server/StandInServer.java, serving stubs/server/movies.txt) in the background on
# 127.0.0.1:443, and returns once it accepts connections.
#
#   bash stubs/server/start.sh [parentPid]
#
# The server exits when process parentPid ends (by default the caller of this script, e.g. the
# Maven JVM when run through exec-maven-plugin) and after two hours in any case. If a stand-in
# already listens on 443, this adds parentPid to target/standin/parents, which keeps that server
# running until every process listed there has ended too, and returns.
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

# A stand-in answers a TMDB request for a known movie with 200.
is_standin() {
    if ! command -v curl >/dev/null 2>&1; then
        return 0
    fi
    local code
    code=$(curl -sk --max-time 5 -o /dev/null -w '%{http_code}' \
        --resolve api.themoviedb.org:443:127.0.0.1 \
        'https://api.themoviedb.org/3/movie/550?api_key=start.sh' || true)
    [ "$code" = "200" ]
}

mkdir -p "$DIR"

if listening; then
    echo "$PARENT_PID" >> "$DIR/parents"
    # A server that is about to exit closes its socket first: look twice.
    if is_standin && sleep 0.6 && is_standin; then
        echo "stand-in: already listening on 127.0.0.1:443"
        exit 0
    fi
    # Perhaps a stand-in whose parent just ended is still shutting down: give it a few seconds.
    for _ in $(seq 1 50); do
        listening || break
        sleep 0.2
    done
    if listening; then
        echo "stand-in: port 443 is taken by something that is not the stand-in" >&2
        exit 1
    fi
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

echo "$PARENT_PID" > "$DIR/parents"
setsid nohup java -Djava.awt.headless=true stubs/server/StandInServer.java \
    stubs/server/movies.txt "$DIR/keystore.p12" "$PASSWORD" "$PARENT_PID" "$DIR/parents" \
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
