#!/usr/bin/env bash
# Installs (where missing) and starts the services the program needs on this machine:
# PostgreSQL 15 with the database and its user, and the Mosquitto MQTT broker, both on localhost.
set -euo pipefail

DB_NAME=${DB_NAME:-poojaforge}
DB_USER=${DB_USER:-poojaforge}
DB_PASSWORD=${DB_PASSWORD:-poojaforge}

missing=()
command -v pg_ctlcluster >/dev/null && [ -d /usr/lib/postgresql/15 ] || missing+=(postgresql-15 postgresql-client-15)
command -v mosquitto >/dev/null || missing+=(mosquitto)
command -v mosquitto_pub >/dev/null || missing+=(mosquitto-clients)
if [ ${#missing[@]} -gt 0 ]; then
    export DEBIAN_FRONTEND=noninteractive
    apt-get update -q
    apt-get install -y -q "${missing[@]}"
fi

# PostgreSQL 15
pg_lsclusters -h | grep -q '^15 main' || pg_createcluster 15 main
# Started unless it answers; a server left behind that doesn't answer is stopped first.
if ! pg_isready -q -h localhost; then
    pg_ctlcluster 15 main stop -m immediate >/dev/null 2>&1 || true
    pg_ctlcluster 15 main start
fi
for _ in $(seq 1 30); do pg_isready -q -h localhost && break; sleep 1; done
pg_isready -q -h localhost || { echo "PostgreSQL 15 does not answer on localhost:5432" >&2; exit 1; }
su postgres -c "psql -qtAc \"SELECT 1 FROM pg_roles WHERE rolname='$DB_USER'\"" | grep -q 1 \
    || su postgres -c "psql -qc \"CREATE ROLE $DB_USER LOGIN PASSWORD '$DB_PASSWORD'\""
su postgres -c "psql -qtAc \"SELECT 1 FROM pg_database WHERE datname='$DB_NAME'\"" | grep -q 1 \
    || su postgres -c "psql -qc \"CREATE DATABASE $DB_NAME OWNER $DB_USER\""

# Mosquitto on localhost:1883
if ! (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null; then
    printf 'listener 1883 127.0.0.1\nallow_anonymous true\n' > /tmp/poojaforge-mosquitto.conf
    mosquitto -d -c /tmp/poojaforge-mosquitto.conf
    for _ in $(seq 1 30); do (exec 3<>/dev/tcp/127.0.0.1/1883) 2>/dev/null && break; sleep 1; done
fi
echo "services ready: postgresql://localhost:5432/$DB_NAME, mqtt tcp://localhost:1883"
