-- Seed rows, each inserted only where missing: the roles UserService looks up, the two shifts
-- (A by day, B by night across midnight) and the login user admin / Admin@123 (stored as its
-- BCrypt hash only).

INSERT INTO role (id, status, created_on, updated_on, created_by, updated_by, version, name, description)
SELECT gen_random_uuid(), true, now(), now(), 'SYSTEM', 'SYSTEM', 0, 'OPERATOR', 'OPERATOR'
WHERE NOT EXISTS (SELECT 1 FROM role WHERE name = 'OPERATOR');

INSERT INTO role (id, status, created_on, updated_on, created_by, updated_by, version, name, description)
SELECT gen_random_uuid(), true, now(), now(), 'SYSTEM', 'SYSTEM', 0, 'INSPECTOR', 'INSPECTOR'
WHERE NOT EXISTS (SELECT 1 FROM role WHERE name = 'INSPECTOR');

INSERT INTO shift (id, status, created_on, updated_on, created_by, updated_by, version, name, shift_start_time, shift_end_time, span_to_next_day)
SELECT gen_random_uuid(), true, now(), now(), 'SYSTEM', 'SYSTEM', 0, 'A', '08:00', '20:00', false
WHERE NOT EXISTS (SELECT 1 FROM shift WHERE name = 'A');

INSERT INTO shift (id, status, created_on, updated_on, created_by, updated_by, version, name, shift_start_time, shift_end_time, span_to_next_day)
SELECT gen_random_uuid(), true, now(), now(), 'SYSTEM', 'SYSTEM', 0, 'B', '20:00', '08:00', true
WHERE NOT EXISTS (SELECT 1 FROM shift WHERE name = 'B');

INSERT INTO users (id, status, created_on, updated_on, created_by, updated_by, version, first_name, last_name, email, username, password, role)
SELECT gen_random_uuid(), true, now(), now(), 'SYSTEM', 'SYSTEM', 0, 'Plant', 'Admin', 'admin@company.example', 'admin',
       '$2a$10$VUhZGT1yNQqBTaTgbUGLneVHqQKA6W1W9h2SR6fs9RiEvJs7bLhm.', 'INSPECTOR'
WHERE NOT EXISTS (SELECT 1 FROM users WHERE username = 'admin');

INSERT INTO user_role_mapping (user_id, role_id)
SELECT u.id, r.id FROM users u JOIN role r ON r.name = 'INSPECTOR'
WHERE u.username = 'admin'
  AND NOT EXISTS (SELECT 1 FROM user_role_mapping m WHERE m.user_id = u.id AND m.role_id = r.id);
