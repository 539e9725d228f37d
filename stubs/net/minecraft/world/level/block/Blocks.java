// Stand-in for the host (Minecraft 1.20.1, Forge 47, Brigadier), not the real thing: see README.md.
package net.minecraft.world.level.block;

/**
 * Only these fields exist, each a bare Block named after its field, while the host declares every
 * block with its properties.
 */
public class Blocks {
    public static final Block f_49990_ = new Block("f_49990_");
    public static final Block f_49991_ = new Block("f_49991_");
    public static final Block f_49992_ = new Block("f_49992_");
    public static final Block f_49993_ = new Block("f_49993_");
    public static final Block f_49994_ = new Block("f_49994_");
    public static final Block f_49999_ = new Block("f_49999_");
    public static final Block f_50016_ = new Block("f_50016_");
    public static final Block f_50018_ = new Block("f_50018_");
    public static final Block f_50024_ = new Block("f_50024_");
    public static final Block f_50025_ = new Block("f_50025_");
    public static final Block f_50027_ = new Block("f_50027_");
    public static final Block f_50028_ = new Block("f_50028_");
    public static final Block f_50041_ = new Block("f_50041_");
    public static final Block f_50042_ = new Block("f_50042_");
    public static final Block f_50050_ = new Block("f_50050_");
    public static final Block f_50058_ = new Block("f_50058_");
    public static final Block f_50067_ = new Block("f_50067_");
    public static final Block f_50069_ = new Block("f_50069_");
    public static final Block f_50074_ = new Block("f_50074_");
    public static final Block f_50075_ = new Block("f_50075_");
    public static final Block f_50077_ = new Block("f_50077_");
    public static final Block f_50080_ = new Block("f_50080_");
    public static final Block f_50081_ = new Block("f_50081_");
    public static final Block f_50090_ = new Block("f_50090_");
    public static final Block f_50098_ = new Block("f_50098_");
    public static final Block f_50104_ = new Block("f_50104_");
    public static final Block f_50105_ = new Block("f_50105_");
    public static final Block f_50107_ = new Block("f_50107_");
    public static final Block f_50108_ = new Block("f_50108_");
    public static final Block f_50111_ = new Block("f_50111_");
    public static final Block f_50112_ = new Block("f_50112_");
    public static final Block f_50127_ = new Block("f_50127_");
    public static final Block f_50141_ = new Block("f_50141_");
    public static final Block f_50158_ = new Block("f_50158_");
    public static final Block f_50268_ = new Block("f_50268_");
    public static final Block f_50322_ = new Block("f_50322_");
    public static final Block f_50332_ = new Block("f_50332_");
    public static final Block f_50375_ = new Block("f_50375_");
    public static final Block f_50440_ = new Block("f_50440_");
}
