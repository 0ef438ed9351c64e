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
trap 'kill $BACKEND 2>/dev/null' EXIT
java -cp "$CP" com.sf.framework.Main
