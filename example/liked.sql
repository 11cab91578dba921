INSERT INTO images (_id, path, time, finish_date, type, clazz) VALUES (1, 'example/red.png', 1717236000000, 1717236000000, 4, 1);
INSERT INTO images (_id, path, time, finish_date, type, clazz) VALUES (2, 'example/green.png', 1717239600000, 1717239600000, 4, 1);
INSERT INTO images (_id, path, time, finish_date, type, clazz) VALUES (3, 'example/blue.png', 1720000000000, 1720000000000, 4, 2);
