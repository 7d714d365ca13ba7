-- Database of the gateway and community server (DBHelper): merchants log in and trade,
-- communities register with the gateway (userName is the community's name in lower case).
CREATE DATABASE IF NOT EXISTS marketplace;
USE marketplace;

CREATE TABLE IF NOT EXISTS merchants (
  userName VARCHAR(64) NOT NULL PRIMARY KEY,
  password VARCHAR(64),
  firstName VARCHAR(64),
  lastName VARCHAR(64),
  address VARCHAR(128),
  city VARCHAR(64),
  state VARCHAR(64),
  country VARCHAR(64),
  email VARCHAR(128),
  phone VARCHAR(32),
  zip VARCHAR(16)
);

CREATE TABLE IF NOT EXISTS communities (
  userName VARCHAR(64) NOT NULL PRIMARY KEY,
  password VARCHAR(64),
  userlimit VARCHAR(16)
);

CREATE USER IF NOT EXISTS 'market'@'localhost' IDENTIFIED BY 'market';
CREATE USER IF NOT EXISTS 'market'@'127.0.0.1' IDENTIFIED BY 'market';
GRANT ALL ON marketplace.* TO 'market'@'localhost';
GRANT ALL ON marketplace.* TO 'market'@'127.0.0.1';

-- Sample accounts for a local run.
INSERT IGNORE INTO merchants VALUES
  ('alice', 'alice', 'Alice', 'Adams', '1 First St', 'Fairfax', 'VA', 'USA', 'alice@localhost', '555-0101', '22030'),
  ('bob', 'bob', 'Bob', 'Brown', '2 Second St', 'Fairfax', 'VA', 'USA', 'bob@localhost', '555-0102', '22030'),
  ('carol', 'carol', 'Carol', 'Clark', '3 Third St', 'Fairfax', 'VA', 'USA', 'carol@localhost', '555-0103', '22030');
INSERT IGNORE INTO communities VALUES ('market', 'market', '0');
