#!/usr/bin/env bash
# Stand-in cloud (stubs/cloud/): makes, once, the self-signed certificate of the stand-in's HTTPS
# server for the host names the code names (www.player-cloud.example, cloud.example; stubs/hosts maps
# them to 127.0.0.1). The results are committed beside this script:
#   cert.pem, key.pem  - certificate and private key (PKCS#8) that cloud.py and the tests' peer serve
#   truststore.p12     - PKCS12 trust store holding the certificate, for the JVM that runs the app:
#                        -Djavax.net.ssl.trustStore=stubs/cloud/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit
set -e
cd "$(dirname "$0")"
openssl req -x509 -newkey rsa:2048 -nodes -days 7300 -sha256 \
    -keyout key.pem -out cert.pem -subj "/CN=www.player-cloud.example" \
    -addext "subjectAltName=DNS:www.player-cloud.example,DNS:cloud.example,DNS:localhost,IP:127.0.0.1" \
    -addext "basicConstraints=critical,CA:TRUE" \
    -addext "keyUsage=critical,digitalSignature,keyEncipherment,keyCertSign" \
    -addext "extendedKeyUsage=serverAuth"
rm -f truststore.p12
keytool -importcert -noprompt -alias player-cloud -file cert.pem \
    -keystore truststore.p12 -storetype PKCS12 -storepass changeit
