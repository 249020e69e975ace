#!/usr/bin/env bash
# Starts the app as its host does (Robolectric: M360Application, the app's Koin and Dagger, the API stand-in on
# a free port) and follows the screens from LandingActivity: prints each one's name and texts and saves its
# screenshot under app/target/start/. Builds first if needed.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/install-apt-deps.sh
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx8g -Xss8m}"
# After `mvn verify` (which installs nothing) the reactor's own artifacts are missing for the classpath: install then too.
[ -f app/target/test-classes/com/m360/android/start/AppStarter.class ] && [ -f app/target/start.classpath ] ||
  mvn -B -q install -DskipTests
[ -f app/target/start.classpath ] || mvn -B -q dependency:build-classpath -pl app \
  -Dmdep.includeScope=test -Dmdep.outputFile=target/start.classpath
cd app
java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.installDefaultUncaughtExceptionHandler=true -Xmx3g --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:$(cat target/start.classpath)" \
  org.junit.runner.JUnitCore com.m360.android.start.AppStarter
