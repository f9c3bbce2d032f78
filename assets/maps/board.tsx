<?xml version="1.0" encoding="UTF-8"?>
<tileset version="1.10" name="board" tilewidth="8" tileheight="8" tilecount="60" columns="10">
 <image source="board.png" width="80" height="48"/>
</tileset>
