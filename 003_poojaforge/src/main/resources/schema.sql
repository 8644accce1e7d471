-- The program's schema: runs at every start (spring.sql.init.mode=always), so each statement
-- leaves an existing database as it is.

CREATE TABLE IF NOT EXISTS location (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    name varchar(255));

CREATE TABLE IF NOT EXISTS customer (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    client_name varchar(255), description varchar(255));

CREATE TABLE IF NOT EXISTS product (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    drawing_no varchar(255), description varchar(255), rm_size float(53), weight_per_piece float(53), rm_grade varchar(255));

CREATE TABLE IF NOT EXISTS tool (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    tool_name varchar(255), tool_no varchar(255), tool_life float(53));

CREATE TABLE IF NOT EXISTS shift (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    name varchar(255), shift_start_time time(6), shift_end_time time(6), span_to_next_day boolean);

CREATE TABLE IF NOT EXISTS role (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    name varchar(255) UNIQUE, description varchar(255));

CREATE TABLE IF NOT EXISTS users (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    first_name varchar(255), last_name varchar(255), email varchar(255), username varchar(255),
    password varchar(255), role varchar(255));

CREATE TABLE IF NOT EXISTS user_role_mapping (
    user_id uuid NOT NULL REFERENCES users, role_id uuid NOT NULL REFERENCES role);

CREATE TABLE IF NOT EXISTS production_planning (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    machine_id uuid, product uuid REFERENCES product, customer uuid REFERENCES customer,
    quantity float(53), availability float(53), rejection float(53), production float(53), oee float(53),
    quality float(53), performance float(53), machine_status varchar(255));

CREATE TABLE IF NOT EXISTS machine (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    location_id uuid REFERENCES location, name varchar(255) UNIQUE, machine_id bigint UNIQUE,
    performance_target float(53), availability_target float(53), quality_target float(53), oee_target float(53),
    target_prod_per_hour float(53),
    current_planning uuid UNIQUE REFERENCES production_planning, next_planning uuid UNIQUE REFERENCES production_planning);

CREATE TABLE IF NOT EXISTS station (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    station_name varchar(255), machine_id uuid REFERENCES machine);

CREATE TABLE IF NOT EXISTS production_specific_station_tool (
    id uuid PRIMARY KEY, station uuid REFERENCES station, tool_id uuid REFERENCES tool,
    production_plan uuid REFERENCES production_planning, tool_status varchar(255), tool_life_used float(53));

CREATE TABLE IF NOT EXISTS machine_event (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    shift_id uuid REFERENCES shift, timestamp timestamp(6) with time zone, halt_type varchar(255),
    duration numeric(21,0), plan_id uuid REFERENCES production_planning);

CREATE TABLE IF NOT EXISTS bolt_forging_quality (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    production_plan_id uuid REFERENCES production_planning, machine uuid REFERENCES machine, shift_entry uuid,
    date date, checkpoint varchar(255), operator uuid REFERENCES users, inspector uuid REFERENCES users);

CREATE TABLE IF NOT EXISTS shift_entry (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    shift_id uuid REFERENCES shift, production float(53), rejection float(53), oee float(53), quality float(53),
    performance float(53), availability float(53), machine_status varchar(255), date timestamp(6) with time zone,
    bolt_forging_quality_id uuid REFERENCES bolt_forging_quality, last_production_plan_id uuid);

CREATE TABLE IF NOT EXISTS shift_production_plan (
    shift_entry uuid NOT NULL REFERENCES shift_entry, production_plan uuid NOT NULL REFERENCES production_planning);

CREATE TABLE IF NOT EXISTS hourly_data (
    id uuid PRIMARY KEY, status boolean, created_on timestamp(6), updated_on timestamp(6), deleted_on timestamp(6),
    created_by varchar(255), updated_by varchar(255), deleted_by varchar(255), version bigint,
    machine_id uuid REFERENCES machine, timestamp timestamp(6), production float(53));

-- Read-only report views

-- One row per plan; shift A and shift B are the first and second shift by start time.
CREATE OR REPLACE VIEW plan_view AS
WITH ranked_shift AS (
    SELECT id, row_number() OVER (ORDER BY shift_start_time) AS position FROM shift),
plan_shift AS (
    SELECT spp.production_plan,
           sum(CASE WHEN rs.position = 1 THEN se.production ELSE 0 END) AS shift_a,
           sum(CASE WHEN rs.position = 2 THEN se.production ELSE 0 END) AS shift_b
    FROM shift_production_plan spp
    JOIN shift_entry se ON se.id = spp.shift_entry
    JOIN ranked_shift rs ON rs.id = se.shift_id
    GROUP BY spp.production_plan)
SELECT pp.id,
       m.name AS machine,
       p.drawing_no AS drawing_number,
       p.description AS product_description,
       p.rm_grade,
       c.client_name AS customer_name,
       p.rm_size AS final_rm_size,
       CAST(p.weight_per_piece AS varchar) AS wt_pic,
       CAST(round(pp.quantity) AS bigint) AS planned_quantity,
       CAST(round(coalesce(pp.production, 0)) AS bigint) AS total_forged,
       CAST(round(pp.quantity - coalesce(pp.production, 0)) AS bigint) AS bal_to_forge,
       pp.quantity * p.weight_per_piece AS weight,
       CAST(round(coalesce(ps.shift_a, 0)) AS bigint) AS shift_a_forging,
       CAST(round(coalesce(ps.shift_b, 0)) AS bigint) AS shift_b_forging,
       coalesce(ps.shift_a, 0) * p.weight_per_piece AS shift_a_weight,
       coalesce(ps.shift_b, 0) * p.weight_per_piece AS shift_b_weight,
       CAST(round(coalesce(ps.shift_a, 0) + coalesce(ps.shift_b, 0)) AS bigint) AS total_quantity,
       (coalesce(ps.shift_a, 0) + coalesce(ps.shift_b, 0)) * p.weight_per_piece AS total_weight
FROM production_planning pp
LEFT JOIN machine m ON m.id = pp.machine_id
LEFT JOIN product p ON p.id = pp.product
LEFT JOIN customer c ON c.id = pp.customer
LEFT JOIN plan_shift ps ON ps.production_plan = pp.id;

-- One row per active machine for today: production and average OEE of today's shift entries,
-- today's machine events counted per status, and the current plan's quantity.
CREATE OR REPLACE VIEW machine_daily_view AS
WITH today_entry AS (
    SELECT DISTINCT pp.machine_id, se.id, se.production, se.oee
    FROM shift_entry se
    JOIN shift_production_plan spp ON spp.shift_entry = se.id
    JOIN production_planning pp ON pp.id = spp.production_plan
    WHERE CAST(se.date AT TIME ZONE 'UTC' AS date) = current_date),
today_event AS (
    SELECT pp.machine_id, me.halt_type
    FROM machine_event me
    JOIN production_planning pp ON pp.id = me.plan_id
    WHERE CAST(me.timestamp AS date) = current_date)
SELECT m.id,
       m.name AS machine,
       (SELECT CAST(round(coalesce(sum(te.production), 0)) AS bigint) FROM today_entry te WHERE te.machine_id = m.id) AS daily_production,
       (SELECT avg(te.oee) FROM today_entry te WHERE te.machine_id = m.id) AS oee,
       (SELECT count(*) FROM today_event ev WHERE ev.machine_id = m.id AND ev.halt_type = 'NO_OPERATOR') AS no_op,
       (SELECT count(*) FROM today_event ev WHERE ev.machine_id = m.id AND ev.halt_type = 'BREAKDOWN') AS breakdown,
       (SELECT count(*) FROM today_event ev WHERE ev.machine_id = m.id AND ev.halt_type = 'JOB_CHANGE') AS job_change,
       (SELECT count(*) FROM today_event ev WHERE ev.machine_id = m.id AND ev.halt_type = 'SETTING') AS setting,
       (SELECT count(*) FROM today_event ev WHERE ev.machine_id = m.id AND ev.halt_type = 'NO_RAW_MATERIAL') AS no_rm,
       (SELECT count(*) FROM today_event ev WHERE ev.machine_id = m.id AND ev.halt_type = 'NO_TOOL') AS no_tool,
       CAST(round(cp.quantity) AS bigint) AS quantity
FROM machine m
LEFT JOIN production_planning cp ON cp.id = m.current_planning
WHERE m.status = true;

-- One row per machine with a current plan: the plan's product and customer, and for stations 1
-- to 4 (by name) the station name, its tool number, tool life and life used.
CREATE OR REPLACE VIEW bolt_forging AS
WITH station_tool AS (
    SELECT pst.production_plan,
           row_number() OVER (PARTITION BY pst.production_plan ORDER BY s.station_name) AS position,
           s.station_name, t.tool_no, t.tool_life, pst.tool_life_used
    FROM production_specific_station_tool pst
    JOIN station s ON s.id = pst.station
    LEFT JOIN tool t ON t.id = pst.tool_id)
SELECT m.id,
       m.name AS machine_name,
       p.drawing_no AS drawing_number,
       p.rm_grade,
       c.client_name AS customer_name,
       CAST(p.rm_size AS varchar) AS final_rm_size,
       s1.station_name AS station1_name, s1.tool_no AS station1_tool_name, s1.tool_life AS station1_tool_life, s1.tool_life_used AS station1_tool_life_used,
       s2.station_name AS station2_name, s2.tool_no AS station2_tool_name, s2.tool_life AS station2_tool_life, s2.tool_life_used AS station2_tool_life_used,
       s3.station_name AS station3_name, s3.tool_no AS station3_tool_name, s3.tool_life AS station3_tool_life, s3.tool_life_used AS station3_tool_life_used,
       s4.station_name AS station4_name, s4.tool_no AS station4_tool_name, s4.tool_life AS station4_tool_life, s4.tool_life_used AS station4_tool_life_used
FROM machine m
JOIN production_planning pp ON pp.id = m.current_planning
LEFT JOIN product p ON p.id = pp.product
LEFT JOIN customer c ON c.id = pp.customer
LEFT JOIN station_tool s1 ON s1.production_plan = pp.id AND s1.position = 1
LEFT JOIN station_tool s2 ON s2.production_plan = pp.id AND s2.position = 2
LEFT JOIN station_tool s3 ON s3.production_plan = pp.id AND s3.position = 3
LEFT JOIN station_tool s4 ON s4.production_plan = pp.id AND s4.position = 4;
