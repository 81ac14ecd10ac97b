/*
 * Builds a Cage from one JSON object stitched together from the two string helpers, then checks
 * both the parsed fields and the cage's counting and value queries. The JSON uses unquoted keys
 * and single quotes, which org.json's lenient parser accepts. The helpers' arguments set ids and
 * links, so the asserted numbers can be traced back to them.
 */
package garteto.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

/** A cage as the server sends it (current_cage / user_cages entries). */
public class CageTest {

	/**
	 * Builds one creature entry; parrotId also fills specie and colors, and habitat becomes
	 * user_item_id, which the test later reads back as habitatId.
	 */
	static String bird(String userParrotId, String parrotId, int gender, String habitat) {
		return "{user_parrot_id:'" + userParrotId + "',parrot_id:'" + parrotId + "',name:'N',title:'T',gender:" + gender
				+ ",max_value:100,birthdate:'0',stage:'adult',price:10,slot_index:0,sell_price_coins:5,specie:'" + parrotId
				+ "',colors:'" + parrotId + "',habitats:['101'],creature_gene:['1'],subcategory:['earth'],user_item_id:'"
				+ habitat + "',sell_exp:1,upgrade_level:1,current_feed_level:0,upgrade_earning_coin:10,skeleton:0,scale:1.0}";
	}

	/**
	 * Builds one item entry; sell_price_coins is price / 2 in integer division, and the position
	 * string 'x:4' is what posX reads as 4.
	 */
	static String item(String userItemId, String itemId, String type, int price) {
		return "{user_item_id:'" + userItemId + "',item_id:'" + itemId + "',user_cage_id:'7',current_value:'0',max_value:100,"
				+ "pack_id:'" + itemId + "',level:'1',price:'" + price + "',sell_price_coins:" + price / 2 + ",buy_price_feather:0,"
				+ "sell_price_feather:0,buy_exp:1,type:'" + type + "',name:'I',description:'D',type_id:" + itemId + ","
				+ "position:'m:1,x:4,y:6',width_in_tiles:'3',height_in_tiles:'3',entry_pointX:'0',entry_pointY:'0',"
				+ "position_type:'ground',on_off:1,state_creature_limit:4}";
	}

	@Test
	public void cageFromJsonHoldsItsItemsAndCreatures() throws Exception {
		Cage cage = new Cage(new JSONObject("{user_cage_id:'7',user_id:'u1',name:'Home',map_name:'world',cage_id:'20',"
				+ "current_theme:'normal',type:'earth',items:[" + item("11", "101", "habitat", 200) + "," + item("12", "201", "food", 50)
				+ "," + item("13", "101", "habitat", 200) + "],birds:[" + bird("21", "1", 0, "11") + "," + bird("22", "2", 1, "11")
				+ "],breeding:[{quest_id:5,first_id:21,second_id:22,countdown:60}]}"), 0);
		assertEquals("7", cage.id);
		assertEquals("world", cage.mapName);
		assertEquals(3, cage.items.size());
		assertEquals(4, cage.items.get(0).posX);
		assertEquals(2, cage.creatures.size());
		assertEquals("21", cage.creatures.get(0).userParrotId);
		assertEquals("11", cage.creatures.get(1).habitatId);
		assertEquals(22, cage.stats.get(0).secondId);
		assertTrue(cage.dataLoaded);

		// Two of the three items carry item_id 101.
		assertEquals(2, cage.getItemCount(101));
		assertEquals(1, cage.getCategoryCount("food"));
		// 450 matches the three item prices, 200 + 50 + 200.
		assertEquals(450, cage.getTotalValue());
		assertEquals(200, cage.getMoneyForType("habitat"));
		assertEquals(1, cage.findParrots("2").size());
		// one of each gender: the buy dialog picks at random
		assertEquals(-1, cage.getGender());
		// After the second creature is removed, refresh recomputes cageSize to 1, and with only
		// the gender-0 creature left, getGender gives 1.
		cage.creatures.remove(1);
		cage.refresh();
		assertEquals(1, cage.cageSize);
		assertEquals(1, cage.getGender());
	}
}
