#!/usr/bin/env bash
# Start command (README): builds the client, starts its local stand-ins, then opens the client.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
# the printer: CUPS with the PDF printer
bash stubs/printer.sh
# the backend replacement (stubs/com/sf/stub/backend), on this machine only
java -cp "$CP" com.sf.stub.backend.BackendServer 18080 &
BACKEND=$!
# the Fotile web-service replacement (stubs/com/sf/stub/fotile), on this machine only
java -cp "$CP" com.sf.stub.fotile.FotileServer 18090 &
FOTILE=$!
trap 'kill $BACKEND $FOTILE 2>/dev/null' EXIT
# the client reads the account's address book at the start: wait until the backend listens
for i in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/18080) 2>/dev/null && break; sleep 0.2; done
java -cp "$CP" com.sf.framework.Main
