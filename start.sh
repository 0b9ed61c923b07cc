#!/usr/bin/env bash
# The start command: builds, then runs the app as Android would, with Robolectric as its host.
# Commands come from standard input, one a line.   usage: ./start.sh [-Dstorage=DIR] < commands.txt
set -e
cd "$(dirname "$0")"
mvn -B -q -ntp test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -cp "target/test-classes:target/classes:target/aar/monitor/classes.jar:target/aar/idling/classes.jar:$(cat target/classpath.txt)" \
    -Dmaven.repo.local="$HOME/.m2/repository" "$@" com.player.Launcher
