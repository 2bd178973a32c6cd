-- Schema of the local PostgreSQL database "travel" (every logical database points here).
-- Load into an empty database: psql -v ON_ERROR_STOP=1 -f schema.sql. Each area adds its tables in its own section.

-- §4 JDBC jobs: image records (ImageFileManager), health cards (HealthManager), reschedules (RescheduleSearchQuery)
create table image_file_data (id serial primary key, reseller_id int4, image_name varchar(255), image_path varchar(1024),
    server varchar(255), alternate_name varchar(255), create_ts timestamp default now(), status char(1) default 'N');

create table health_data (mobile varchar(20) primary key, name varchar(255), age int4, bloodgroup varchar(10),
    passport varchar(50));

create table orders (reference_id varchar(64) primary key, reseller_id int4, distributor_id int4);

create table users (user_id int4 primary key, partner_id int4);

create table reschedule (id serial primary key, user_id int4, reference_id varchar(64), order_reference varchar(64),
    item_type int4, reschedule_status varchar(10), assigned_to int4, wlcc_partner_id int4, creator_role varchar(64),
    generation_time timestamp default now(), process_time timestamp, reschedule_time timestamp);
