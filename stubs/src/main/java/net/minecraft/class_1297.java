// Stand-in for Minecraft's Entity: position, facing, world, name, riding and removal.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.MinecraftServer;

/**
 * Holds an entity's position, facing, world, custom name and riding links in plain fields, with
 * ids numbered from 1 across all instances.
 */
public class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    private final UUID uuid = UUID.randomUUID();
    private final class_1299<?> type;
    private class_1937 world;
    private double x, y, z;
    private float yaw, pitch;
    private boolean removed;
    private class_2561 customName;
    private class_1297 vehicle;
    private final List<class_1297> passengers = new ArrayList<>();

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /** refreshPositionAndAngles(x, y, z, yaw, pitch) */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** setPosition(x, y, z) */
    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX, getY, getZ */
    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    /** getBlockPos */
    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    /** getPos */
    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** squaredDistanceTo(Vec3d) */
    public double method_5707(class_243 p) {
        return method_19538().method_1025(p);
    }

    /** getId */
    public int method_5628() {
        return id;
    }

    /** getUuid */
    public UUID method_5667() {
        return uuid;
    }

    /** discard */
    public void method_31472() {
        // Only sets the flag here; Minecraft also takes the entity out of its world.
        removed = true;
    }

    /** isRemoved */
    public boolean method_31481() {
        return removed;
    }

    /** getType */
    public class_1299<?> method_5864() {
        return type;
    }

    /** getRotationVec(tickDelta): the unit vector the entity looks along (yaw 0 looks to +z). */
    public class_243 method_5828(float tickDelta) {
        double p = Math.toRadians(pitch), w = Math.toRadians(-yaw);
        return new class_243(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    /** setCustomName */
    public void method_5665(class_2561 name) {
        customName = name;
    }

    /** hasCustomName */
    public boolean method_16914() {
        return customName != null;
    }

    /** getName */
    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43470(String.valueOf(type));
    }

    /** getDisplayName */
    public class_2561 method_5476() {
        return method_5477();
    }

    /** startRiding(vehicle) */
    public boolean method_5804(class_1297 vehicle) {
        // Always succeeds here, unlike Minecraft, which can refuse and return false; an earlier
        // vehicle also keeps this entity among its passengers.
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        return true;
    }

    /** hasPassengers */
    public boolean method_5782() {
        return !passengers.isEmpty();
    }

    /** hasVehicle */
    public boolean method_5765() {
        return vehicle != null;
    }

    /** getWorld */
    public class_1937 method_37908() {
        return world;
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    /** getServer */
    public MinecraftServer method_5682() {
        return world instanceof class_3218 server ? server.method_8503() : null;
    }
}
