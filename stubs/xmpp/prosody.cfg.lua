-- The chat module's XMPP server: Debian's prosody (apt-get install -y prosody), started by the
-- tests (src/test/java/fhp/hlhj/giantfold/chat/Xmpp.java), which fill in the port and data folder.
-- Smack 3.2.1 in the module registers in-band and logs in with PLAIN over an unencrypted stream.
pidfile = "@DATA@/prosody.pid"
data_path = "@DATA@"
daemonize = false
log = { info = "@DATA@/prosody.log" }
interfaces = { "127.0.0.1" }
c2s_ports = { @PORT@ }
s2s_ports = { }
component_ports = { }
http_ports = { }
https_ports = { }
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
min_seconds_between_registrations = 0
authentication = "internal_plain"
modules_enabled = { "roster"; "saslauth"; "disco"; "register"; "ping"; "presence"; "message"; "iq" }
modules_disabled = { "s2s"; "tls"; "posix" }
VirtualHost "chat.helpdesk.example"
