-- Schema of the local PostgreSQL database "travel" (every logical database points here).
-- Load into an empty database: psql -v ON_ERROR_STOP=1 -f schema.sql. Each area adds its tables in its own section.

-- Hibernate entities (columns as Hibernate 3.6 maps the entities; enums as int ordinals)
create sequence global_id_hilo_sequence;
create sequence search_page_id_hilo_sequence;
create sequence flight_routes_faq_id_hilo_sequence;

create table SearchPage (id int8 not null, uuid varchar(64), city varchar(256), countryId int4, creationTime timestamp,
    extraInfo varchar(512), hasResults bool not null, lastSearchTime timestamp, metaDescription varchar(512),
    metaTitle varchar(128), offerPageStatus int4, pageBlockJSON varchar(4096), pageType int4, priority int4 not null,
    productType int4, searchCount int4 not null, searchText varchar(512), sitemappable boolean default false,
    subType int4, tags varchar(256), validForRoleList varchar(255), primary key (id));

create table FlightRoute (id int8 not null, uuid varchar(64), carrier varchar(5) not null default '',
    srccode varchar(5) not null default '', destcode varchar(5) not null default '',
    source varchar(100) not null default '', destination varchar(100) not null default '',
    flightList varchar(10000), flightNumbers varchar(255), generationTime timestamp with time zone default now(),
    isDomestic bool, primary key (id), unique (carrier, srccode, destcode, flightNumbers));

create table FlightRoutesFAQ (id int8 not null, uuid varchar(64), srcCode varchar(4), destCode varchar(4),
    firstFlightCarrier varchar(4), lastFlightCarrier varchar(4), fastestFlightCarrier varchar(4),
    maxFlightsCarrier varchar(4), firstFlightTime timestamp, lastFlightTime timestamp, minDuration int8 not null,
    totalFlights int4 not null, totalDirectFlights int4 not null, maxFlightsCarrierCount int4 not null,
    carrierInfoJson varchar(9000), isDomestic bool not null, primary key (id), unique (srcCode, destCode));

create table OneTimePassword (id int8 not null, uuid varchar(64), otp varchar(255), generationDate timestamp,
    userId int4 not null, isUsed boolean default false, type int4, userIdentifier varchar(255), primary key (id));

create table OpenExchangeCurrencyConversionTable (id int8 not null, uuid varchar(64), fromCurrency varchar(255),
    toCurrency varchar(255), currencyConversionRate float8 not null, markup float8 not null, source int4 not null,
    currencyExchangeRateDate timestamp, lastModifiedTime timestamp, createdBy int4 not null, isLatest bool not null,
    primary key (id));

create table PointsRedemptionLimit (id int8 not null, uuid varchar(64), userId int4, redemptionLimit int4 not null,
    primary key (id));

create table HotelApiMap (id int8 not null, uuid varchar(64), hotelId int4 not null, apiId int4 not null,
    apiHotelId varchar(255), cityId int4 not null, primary key (id));

-- Currency: legacy rate tables over JDBC (CurrencyConverter, CurrencyRateScraper, CurrencyConversion);
-- source_type = ConversionSourceTypes ordinal
create table currency (currencyCode varchar(8) not null, currencyName varchar(128), primary key (currencyCode));

create table currency_converter (fromCurrency varchar(8) not null, toCurrency varchar(8) not null,
    conversion_rate float8, source_type int4 not null default 0);
insert into currency (currencyCode, currencyName) values ('INR', 'Indian Rupees'), ('USD', 'US Dollar'), ('EUR', 'Euro'),
    ('GBP', 'Pound Sterling'), ('AED', 'UAE Dirham'), ('SGD', 'Singapore Dollar');
insert into currency_converter (fromCurrency, toCurrency, conversion_rate) values ('INR', 'USD', 1.0), ('USD', 'INR', 1.0),
    ('INR', 'EUR', 1.0), ('EUR', 'INR', 1.0), ('INR', 'GBP', 1.0), ('GBP', 'INR', 1.0), ('INR', 'AED', 1.0),
    ('AED', 'INR', 1.0), ('INR', 'SGD', 1.0), ('SGD', 'INR', 1.0);

-- Sitemaps: airports and carriers of the flight sitemap, hotel countries, holiday packages of the Indian website,
-- and the hotels and cities of the hotel sitemap (HotelPageSearchQueryVO)
create table airport (code varchar(5) not null, name varchar(128), city varchar(128), is_domestic bool not null default false,
    primary key (code));
create table carrier (id int4 not null, code varchar(5) not null, name varchar(128), primary key (id));
create table mp_country (id int4 not null, name varchar(128), primary key (id));
create table mp_city (id int4 not null, city varchar(128), is_activated bool not null default true, parent_id int4,
    primary key (id));
create table mp_hotels (id int4 not null, name varchar(256), city int4, description text, is_live bool not null default true,
    status char(1) not null default 'A', primary key (id));
create table package_hotel_data (id int8 not null, pkg_name varchar(256) not null, supplier_id int4 not null,
    city_id int4, source_city_id int4, tags varchar(1024), travel_start_date date, travel_end_date date,
    price float8 not null, currency varchar(8), primary key (id));
-- JDBC jobs: image records (ImageFileManager), health cards (HealthManager), reschedules (RescheduleSearchQuery)
create table image_file_data (id serial primary key, reseller_id int4, image_name varchar(255), image_path varchar(1024),
    server varchar(255), alternate_name varchar(255), create_ts timestamp default now(), status char(1) default 'N');

create table health_data (mobile varchar(20) primary key, name varchar(255), age int4, bloodgroup varchar(10),
    passport varchar(50));

create table orders (reference_id varchar(64) primary key, reseller_id int4, distributor_id int4);

create table users (user_id int4 primary key, partner_id int4);

create table reschedule (id serial primary key, user_id int4, reference_id varchar(64), order_reference varchar(64),
    item_type int4, reschedule_status varchar(10), assigned_to int4, wlcc_partner_id int4, creator_role varchar(64),
    generation_time timestamp default now(), process_time timestamp, reschedule_time timestamp);

-- Hotel search and regions: search tracking rows (SearchTrackingDao), city regions (HotelRegions),
-- nearby-region rules (NearByRegions); allowed/not_allowed_regions hold JSON objects
create table hotelsearchtracking (id serial primary key, suppliername varchar(64), createtime timestamp, hsq json,
    stage varchar(32), successcount int4, expectedcount int4, cachecount int4, suppliercount int4, sessionid varchar(128),
    criteria varchar(1024), searchtype varchar(16), suppliererrorhotelids text, backenderrorhotelids text,
    uierrorhotelids text, valid bool);

create table hotel_city_regions (regionid serial primary key, cityid int4, regionname varchar(255), centerlat float8,
    centerlng float8, type int4, bounds text, region_radius float8, islive bool default true);

create table near_by_regions_manage (city_id int4 primary key, allowed_regions text, not_allowed_regions text,
    is_active bool default true);

-- Settings stored by Resources.updateResource, laid over resources.properties when Resources loads
create table resources (name varchar(255) primary key, value text, description varchar(255));
