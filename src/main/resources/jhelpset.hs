<?xml version="1.0" encoding="UTF-8"?>
<helpset version="2.0">
	<title>Server Help</title>
	<maps>
		<homeID>server</homeID>
		<mapref location="help/map.jhm"/>
	</maps>
</helpset>
